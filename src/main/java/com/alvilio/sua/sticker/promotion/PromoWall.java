/*
 * Shows a screen of other apps to promote. On creation it wires up the views, asks for a banner
 * and starts a background task that downloads and parses the promotion list through
 * PromoWallParser. When the task finishes on the UI thread, it fills an optional featured-app
 * panel and hands the parser's parallel lists to PromoWallRecyclerAdapter. Row taps come back
 * through listViewClickListener and open the matching store link. The promoParser field is written
 * by the task and read by every later step, so list clicks and getNubmerOfElements depend on the
 * task having run; leaving goes through AlvilioAdManager, which may show an interstitial before
 * finish.
 */
package com.alvilio.sua.sticker.promotion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.alvilio.sua.sticker.R;
import com.alvilio.sua.sticker.AlvilioAdManager;

import java.io.IOException;
import java.net.MalformedURLException;

public class PromoWall extends Activity implements View.OnClickListener, PromoWallRecyclerAdapter.ListViewClickListener,
        AlvilioAdManager.OnInterstitialClosed, AlvilioAdManager.BannerListenerInterface
{
    /**
     * Container that receives the banner once bannerLoaded reports success; Banner can be null,
     * which each lifecycle method checks before using it.
     */
    RelativeLayout BannerHolder;
    AdView Banner;

    DisplayImageOptions options;

    ImageView backButton;

    TextView emptyListTextView;
    RecyclerView promoRecycler;
    PromoWallRecyclerAdapter promoRecyclerAdapter;
    /**
     * Created inside doInBackground, so it is null until the download task runs; it then holds the
     * parsed lists that the adapter and the click handler index into.
     */
    PromoWallParser promoParser;

    /**
     * Featured single-app panel, kept hidden unless the parser reports a oneApp entry that is not
     * this app.
     */
    RelativeLayout oneAppLayout;
    View  oneAppView;
    LinearLayout oneButton;
    TextView oneAppTitle;
    ImageView onePromoGraphicImage;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_wall);

        // Views must be looked up before the task starts, because onPreExecute changes their
        // visibility right away.
        initialize();
        // The activity passes itself as the listener, so bannerLoaded decides when the banner is
        // attached.
        Banner = AlvilioAdManager.getInstance().createBanner(this, this);

        new DownloadCrossPromotionApps().execute();
    }

    void initialize()
    {
        BannerHolder = findViewById(R.id.BannerHolder);

        backButton = findViewById(R.id.promo_back_button);
        backButton.setOnClickListener(this);

        emptyListTextView = findViewById(R.id.emptyListText);
        promoRecycler = findViewById(R.id.promo_recycler);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        promoRecycler.setHasFixedSize(true);
        promoRecycler.setLayoutManager(linearLayoutManager);
        promoRecycler.setItemAnimator(new DefaultItemAnimator());

        // Both the list and the empty text start hidden, and the task decides which one to show.
        promoRecycler.setVisibility(View.GONE);
        emptyListTextView.setVisibility(View.GONE);

        oneAppLayout = findViewById(R.id.promo_app);
        oneAppLayout.setVisibility(View.GONE);
        oneAppView = findViewById(R.id.one_app_promo_layer);
        onePromoGraphicImage = oneAppView.findViewById(R.id.one_app_promo_feature);
        oneAppTitle = oneAppView.findViewById(R.id.one_app_title);
        oneButton = oneAppView.findViewById(R.id.one_app_button);
    }

    @Override
    public void onClick(View view)
    {
        if(view.getId() == R.id.promo_back_button) onBackPressed();
    }

    @Override
    public void listViewClickListener(View view, int position)
    {
        // position indexes appMarketLinks directly. This works because the adapter was built from
        // the parser's four lists, which are kept in step, so row i and link i describe the same
        // app.
        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
        goToMarket.setData(Uri.parse(promoParser.appMarketLinks.get(position)));

        Log.v("LINK_TEST", promoParser.appMarketLinks.get(position));

        // If no installed app handles the view intent, startActivity throws and a toast appears
        // instead of a crash.
        try
        {
            startActivity(goToMarket);
        }
        catch(ActivityNotFoundException e)
        {
            Toast.makeText(getApplicationContext(),"Error while starting Google Play Store, please try again later!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the count of entries the parser kept, and assumes the task has already set
     * promoParser.
     */
    int getNubmerOfElements(String table)
    {
        return promoParser.appMarketLinks.size();
    }

    @Override
    public void interstitialClosed(int id)
    {
        // Only the interstitial shown from onBackPressed, tagged with the Back integer, closes the
        // screen; other ids are ignored.
        if(id==getResources().getInteger(R.integer.Back))
        {
            finish();
        }
    }

    @Override
    public void bannerLoaded(boolean success)
    {
        if(success && Banner!=null && BannerHolder!=null)
        {
            // Clearing the holder first keeps it from getting a second copy of the banner if this
            // callback fires again.
            BannerHolder.removeAllViews();
            BannerHolder.addView(Banner);
            BannerHolder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause()
    {
        // The banner pauses before the super call and resumes after it, so the ad is inactive
        // while the activity is in the background.
        if(Banner!=null) Banner.pause();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(Banner!=null) Banner.resume();
    }

    @Override
    protected void onDestroy()
    {
        if(Banner!=null) Banner.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // showInterstitial returns false when no ad is shown, and then the screen closes at once;
        // otherwise interstitialClosed finishes it after the ad closes.
        if(!AlvilioAdManager.getInstance().showInterstitial(getResources().getInteger(R.integer.Back),this))
        {
            finish();
        }
    }

    /**
     * Runs the parsing off the UI thread and returns 1 on success or -1 when parseXML throws.
     */
    class DownloadCrossPromotionApps extends AsyncTask<Integer, Integer, Integer>
    {
        ProgressDialog dialog;
        /**
         * Holds the message of the last caught exception, or a short type label when it had none;
         * it stays empty on success.
         */
        String errorMessage = "";

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            emptyListTextView.setVisibility(View.GONE);
            promoRecycler.setVisibility(View.VISIBLE);

            // The dialog cannot be cancelled, so the user cannot dismiss it while parsing runs;
            // onPostExecute is the only place that closes it.
            dialog = new ProgressDialog(PromoWall.this,0);
            dialog.setMessage("Loading application list...");
            dialog.setCancelable(false);
            dialog.setIndeterminate(true);
            dialog.show();
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            // Result 1 means parseXML kept at least one entry. Result -1 covers any thrown
            // exception, including the one parseXML raises when it kept no entries.
            if(result == 1)
            {
                // oneAppExists is 1 only when the last oneApp element's link did not contain this
                // app's package name.
                if(promoParser != null && promoParser.oneAppExists == 1)
                {
                    try
                    {
                        // 1 * 1024 * 1024 gives a memory cache of 1,048,576 bytes, and image file
                        // names on disk are built from hash codes.
                        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(PromoWall.this)
                                .memoryCache(new LruMemoryCache(1 * 1024 * 1024))
                                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                                .build();
                        ImageLoader.getInstance().init(config);
                        // The loading drawable also stands in for an empty link and for a failed
                        // download, so a oneApp entry without a promoGraphic attribute shows that
                        // drawable.
                        options = new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.drawable.loading)
                                .showImageForEmptyUri(R.drawable.loading)
                                .showImageOnFail(R.drawable.loading)
                                .cacheInMemory(true)
                                .build();

                        ImageLoader.getInstance().displayImage(promoParser.onePromoGraphic, onePromoGraphicImage , options);

                        oneAppTitle.setText(promoParser.oneTitle);

                        oneButton.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view) {

                                Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                                goToMarket.setData(Uri.parse(promoParser.oneMarketLink));

                                try
                                {
                                    startActivity(goToMarket);
                                }
                                catch(ActivityNotFoundException e)
                                {
                                    Toast.makeText(getApplicationContext(),"Error while starting Google Play Store, please try again later!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        oneAppLayout.setVisibility(View.VISIBLE);
                        Log.v("ONE_APP_TEST","view visible");
                    }
                    catch (Exception e)
                    {
                        Log.v("ONE_APP_TEST","view gone 1");
                        oneAppLayout.setVisibility(View.GONE);
                    }
                }else
                {
                    Log.v("ONE_APP_TEST","view gone 2");
                    oneAppLayout.setVisibility(View.GONE);
                }

                if(promoParser != null && promoParser.appCategories != null && promoParser.appTitles != null)
                {

                    try
                    {
                        // The adapter receives the parser's own lists, so row positions map
                        // straight to appMarketLinks in listViewClickListener.
                        promoRecyclerAdapter =  new PromoWallRecyclerAdapter(getApplicationContext(), PromoWall.this,
                                promoParser.appTitles, promoParser.appIconLinks, promoParser.appMarketLinks, promoParser.appCategories);

                        promoRecycler.setAdapter(promoRecyclerAdapter);

                        emptyListTextView.setVisibility(View.GONE);
                        promoRecycler.setVisibility(View.VISIBLE);
                    }
                    catch(Exception e)
                    {
                        // On failure the recycler keeps the visible state set in onPreExecute but
                        // has no adapter, and errorMessage keeps the message or a type label.
                        if(e.getMessage() != null) errorMessage = e.getMessage();
                        else if(e instanceof NullPointerException) errorMessage =  "NullPointerException";
                        else if(e instanceof IOException) errorMessage =  "IOException";
                        else if(e instanceof MalformedURLException) errorMessage =  "MalformedURLException";
                        else errorMessage =  "Exception";
                    }
                }
            }
            else
            {
                Log.v("VISIBILITY_TEST", "don't show!");
                emptyListTextView.setVisibility(View.VISIBLE);
                promoRecycler.setVisibility(View.GONE);
            }

            // The dialog is dismissed on every outcome; if dismissing throws, the activity
            // finishes instead of letting the error escape.
            try
            {
                if(dialog != null)
                {
                    if(dialog.isShowing()) dialog.dismiss();
                    dialog = null;
                }
            }
            catch (Throwable t)
            {
                PromoWall.this.finish();
            }
        }

        @Override
        protected Integer doInBackground(Integer... params)
        {
            // A new parser is made on every run, so its lists never carry entries from an earlier
            // download. The field is set here on the background thread and read later in
            // onPostExecute.
            promoParser = new PromoWallParser(PromoWall.this);

            try
            {
                promoParser.parseXML();
                return 1;
            }
            catch (Exception e)
            {
                if(e.getMessage() != null) errorMessage = e.getMessage();
                else if(e instanceof NullPointerException) errorMessage =  "NullPointerException";
                else if(e instanceof IOException) errorMessage =  "IOException";
                else if(e instanceof MalformedURLException) errorMessage =  "MalformedURLException";
                else errorMessage =  "Exception";
            }
            // Reached only after an exception, whose description is kept in errorMessage.
            return -1;
        }
    }

}
