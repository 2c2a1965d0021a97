package com.telvelio.TheHotTip;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.telvelio.TheHotTip.DataModel.Race;
import com.telvelio.TheHotTip.DataModel.RaceDay;
import com.telvelio.TheHotTip.DataModel.RaceTrack;
import com.telvelio.TheHotTip.RaceDay.RaceTrackSelectionFragment;
import com.telvelio.TheHotTip.RacePrediction.RacePredictionFragment;
import com.telvelio.TheHotTip.RaceSelection.RaceSelectionFragment;
import com.telvelio.TheHotTip.RaceType.RaceType;
import com.telvelio.TheHotTip.RaceType.RaceTypeSelectionFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Date;

/**
 * Hosts one fragment at a time in mainContainer and moves from race type to track, race and
 * prediction as each delegate callback fires.
 */
public class MainActivity extends AppCompatActivity implements RaceTypeSelectionFragment.RaceTypeSelectionDelegate,RaceTrackSelectionFragment.RaceTrackSelectionDelegate,RaceSelectionFragment.RaceSelectionDelegate {
    private AdView adView;
    protected void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Create an ad.
        adView = new AdView(this);
        // SMART_BANNER sizes the ad to the screen width.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");


        AdRequest.Builder builder = new AdRequest.Builder();


        adView.loadAd(builder.build());

        // Only layouts that contain mainContainer get the first fragment.
        if (findViewById(R.id.mainContainer) != null) {
            // If activity is being restored from a previous state, (such as on
            // screen rotation) then don't do anything.
            if (savedInstanceState != null) {
                // The fragment manager restores its fragments itself, so adding one here would
                // stack a duplicate on top.
                return;
            }


            RaceTypeSelectionFragment firstFragment = new RaceTypeSelectionFragment();



            // Pass any argument bundles along to the fragment
            firstFragment.setArguments(getIntent().getExtras());

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mainContainer, firstFragment).commit();
        }

        // The banner is attached only after an ad loads and removed after a failure, so the layout
        // never holds empty ad space.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                LinearLayout mainLayout = (LinearLayout) findViewById(R.id.activity_main);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // onAdLoaded can fire again for later ads; the parent check stops the view being
                // added twice, which would throw.
                if (adView.getParent() == null){
                    mainLayout.addView(adView, params);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (adView.getParent() != null){
                    LinearLayout bottomBanner = (LinearLayout) findViewById(R.id.activity_main);
                    bottomBanner.removeView(adView);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void RaceTypeSelected(RaceType sender, Date date) {
        // Create fragment and give it the selected race day
        RaceDay data = new RaceDay();
        data.raceDate = date;
        data.raceType = sender;
        RaceTrackSelectionFragment newFragment = new RaceTrackSelectionFragment();
        Bundle args = new Bundle();
        // The race day goes into the arguments Bundle so it survives the fragment being recreated.
        args.putSerializable("raceDay", data);
        newFragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Replace whatever is in the mainContainer view with this fragment,
        // and add the transaction to the back stack so the user can navigate back
        transaction.replace(R.id.mainContainer, newFragment);
        // Back pops this step and shows the previous selection screen again.
        transaction.addToBackStack(null);

        // Commit the transaction
        transaction.commit();

    }

    @Override
    public void RaceTrackSelected(RaceTrack sender) {
        // Create fragment and give it the selected race track
        RaceSelectionFragment newFragment = new RaceSelectionFragment();
        Bundle args = new Bundle();
        args.putSerializable("raceTrack", sender);
        newFragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Replace whatever is in the mainContainer view with this fragment,
        // and add the transaction to the back stack so the user can navigate back
        transaction.replace(R.id.mainContainer, newFragment);
        transaction.addToBackStack(null);

        // Commit the transaction
        transaction.commit();

    }

    @Override
    public void RaceSelected(Race sender) {

        // Create fragment and give it the selected race
        RacePredictionFragment newFragment = new RacePredictionFragment();
        Bundle args = new Bundle();
        args.putSerializable("race", sender);
        newFragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Replace whatever is in the mainContainer view with this fragment,
        // and add the transaction to the back stack so the user can navigate back
        transaction.replace(R.id.mainContainer, newFragment);
        transaction.addToBackStack(null);

        // Commit the transaction
        transaction.commit();

    }

    public void SetPageTitle(String title)
    {
        this.setTitle(title);
    }
    public void SetPageSubTitle(boolean hide,String title,int days,boolean setTitle)
    {
    }
}
