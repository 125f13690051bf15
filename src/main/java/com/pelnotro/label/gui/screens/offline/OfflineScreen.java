/*
 * Shows the offline-mode screen: a title, a description and one button per link, all read from
 * GlobalOfflineMode and passed through AppTranslate. A button click turns the link's URL into the
 * name of a file stored under the offline mode path and hands it to an external viewer through a
 * FileProvider content URI. While the activity is started, a connectivity broadcast receiver is
 * registered. When it reports a connection the screen leaves through back navigation, and onStop
 * unregisters the receiver. The static openScreen schedules the launch on the main thread, waiting
 * longer when the start screen is on top and then finishing it.
 */
package com.pelnotro.label.gui.screens.offline;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.bfan.sdk.model.OfflineMode;
import com.bfan.sdk.model.OfflineModeLink;
import com.bfan.sdk.model.Organization;
import com.bfan.sdk.model.User;
import com.pelnotro.label.AppApplication;
import com.pelnotro.label.R;
import com.pelnotro.label.databinding.OfflineOptionItemBinding;
import com.pelnotro.label.databinding.OfflineScreenBinding;
import com.pelnotro.label.global.GlobalOfflineMode;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.gui.base.screen.BaseScreen;
import com.pelnotro.label.gui.screens.splash.StartScreen;
import com.pelnotro.label.logic.manager.exception.AppExceptionManager;
import com.pelnotro.label.logic.models.LoginStatusChanged;
import com.pelnotro.label.utils.language.AppTranslate;
import com.pelnotro.label.utils.network.AppConnectionChangeReceiver;
import com.pelnotro.label.utils.network.IOnConnectionChangeCallback;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;

public class OfflineScreen extends BaseScreen<OfflineScreenBinding>
{
    // ********************************************************* //
    // ******************** Private Members ******************** //
    // ********************************************************* //

    private AppConnectionChangeReceiver appConnectionChangeReceiver;

    // ********************************************************* //
    // ******************** Override Methods ******************* //
    // ********************************************************* //

    @Override
    protected OfflineScreenBinding getContent(LayoutInflater layoutInflater)
    {
        return OfflineScreenBinding.inflate(layoutInflater);
    }

    /**
     * The organization, login, user and bundle callbacks are left empty, so what this screen shows
     * depends only on the GlobalOfflineMode state read in onScreenReady.
     */
    @Override
    public void onOrganizationUpdate(Organization organization)
    {

    }

    @Override
    public void onLoginStatusChanged(LoginStatusChanged loginStatusChanged)
    {

    }

    @Override
    public void onUserUpdate(User user)
    {

    }

    @Override
    public void onBundle(Bundle bundle)
    {

    }

    /**
     * The receiver is created here before the views are filled. onStart registers whatever
     * getAppConnectionChangeReceiver returns, and while that is still null both start helpers
     * return without effect. Title, description and options each skip themselves when the current
     * OfflineMode or the target view is null, leaving the layout's own content.
     */
    @Override
    public void onScreenReady(OfflineScreenBinding binding)
    {
        // Add init items
        addInitItems();

        // Add offline mode title
        addTitle(GlobalOfflineMode.getInstance().getOfflineMode(), binding.offlineTitle);

        // Add offline mode description
        addDescription(GlobalOfflineMode.getInstance().getOfflineMode(), binding.offlineDescription);

        // Add offline mode menu
        addOptions(GlobalOfflineMode.getInstance().getOfflineMode(), binding.offlineOptions);
    }

    @Override
    protected void onStart()
    {
        // Registration comes before the listener is attached, and both come before super.onStart.
        // onStop unregisters the same receiver, so each start/stop cycle pairs one register with
        // one unregister.
        addOnRegisterNetworkBroadcast(getAppConnectionChangeReceiver());
        addConnectionListener(getAppConnectionChangeReceiver());

        super.onStart();
    }

    // ********************************************************* //
    // ******************* Init UI Methods********************* //
    // ********************************************************* //

    private void addInitItems()
    {
        // Creates the receiver that onStart registers and onStop unregisters. It has no listener
        // until addConnectionListener sets one.
        appConnectionChangeReceiver = new AppConnectionChangeReceiver();
    }

    private void addTitle(OfflineMode offlineMode, AppCompatTextView title)
    {
        if (offlineMode == null || title == null)
        {
            return;
        }

        title.setText(AppTranslate.getInstance().getTranslatedValue(offlineMode.getTitleTranslations(), offlineMode.getTitle()));
    }

    private void addDescription(OfflineMode offlineMode, AppCompatTextView description)
    {
        if (offlineMode == null || description == null)
        {
            return;
        }

        description.setText(AppTranslate.getInstance().getTranslatedValue(offlineMode.getDescriptionTranslations(), offlineMode.getDescription()));
    }

    private void addOptions(OfflineMode offlineMode, LinearLayoutCompat options)
    {
        if (offlineMode == null || options == null)
        {
            return;
        }

        // Clearing first keeps repeated calls from stacking duplicate buttons. An OfflineMode with
        // an empty link list leaves the container empty.
        options.removeAllViews();

        for (OfflineModeLink link : offlineMode.getLinks())
        {
            // The row is inflated with attachToParent false and added explicitly at the end of the
            // loop, once its button text and click handler are set.
            OfflineOptionItemBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.offline_option_item, options, false);
            binding.setOrganization(GlobalOrganization.getInstance().getAWSOrganization());
            AppCompatButton button = binding.getRoot().findViewById(R.id.offline_item_button);
            button.setText(AppTranslate.getInstance().getTranslatedValue(link.getTitleTranslations(), link.getTitle()));

            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // The URL is resolved on each click, so it follows the translation current
                        // at click time. The part after the last slash names the stored file: a
                        // URL ending in /docs/guide.pdf maps to guide.pdf inside the offline mode
                        // path. A URL with no slash is used whole, because lastIndexOf gives -1
                        // and the substring then starts at 0.
                        String url = AppTranslate.getInstance().getTranslatedValue(link.getUrlTranslations(), link.getUrl());

                        String fileName = url.substring(url.lastIndexOf("/") + 1);
                        File file = new File(GlobalOfflineMode.getInstance().getOfflineModePath() + "/" + fileName);

                        // Only the exact lowercase extensions pdf, jpg and png open a viewer. Any
                        // other extension, uppercase ones included, matches no branch and the
                        // click does nothing. The read-URI grant lets the external viewer open the
                        // file through the content URI.
                        String extension = FileUtils.getFileExtension(file);
                        Uri uri = FileProvider.getUriForFile(AppApplication.getContext(), "com.optima_apps.fkcz.fileprovider", file);

                        if (extension.equals("pdf"))
                        {
                            Intent targetFileIntent = new Intent();
                            targetFileIntent.setAction(Intent.ACTION_VIEW);
                            targetFileIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            targetFileIntent.setDataAndType(uri, "application/pdf");
                            startActivity(targetFileIntent);
                        }
                        else if (extension.equals("jpg") || extension.equals("png"))
                        {
                            Intent targetFileIntent = new Intent();
                            targetFileIntent.setAction(Intent.ACTION_VIEW);
                            targetFileIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            targetFileIntent.setDataAndType(uri, extension.equals("jpg") ? "image/jpeg" : "image/png");
                            startActivity(targetFileIntent);
                        }
                    }
                    catch (Exception e)
                    {
                        // Failures are logged instead of ending the click handler with an
                        // exception. Examples are a file outside the FileProvider's configured
                        // paths, or no installed app able to view the type.
                        AppExceptionManager.getInstance().logException(e);
                    }
                }
            });

            options.addView(binding.getRoot());
        }
    }


    // ********************************************************* //
    // ****************** Private Methods ************************ //
    // ********************************************************* //

    private void addConnectionListener(AppConnectionChangeReceiver appConnectionChangeReceiver)
    {
        if (appConnectionChangeReceiver == null)
        {
            return;
        }

        // Only a change to connected acts, and a disconnect is ignored. Back navigation leaves the
        // offline screen. The isFinishing check keeps repeated connectivity broadcasts from
        // pressing back again while the activity is already closing.
        appConnectionChangeReceiver.setOnConnectionListener(new IOnConnectionChangeCallback()
        {
            @Override
            public void onConnectionChanged(boolean connectionStatus)
            {
                if (connectionStatus && !isFinishing())
                {
                    onBackPressed();
                }
            }
        });
    }

    private void addOnRegisterNetworkBroadcast(AppConnectionChangeReceiver appConnectionChangeReceiver)
    {
        if (appConnectionChangeReceiver == null)
        {
            return;
        }
        
        try
        {
            // Listens for the CONNECTIVITY_ACTION broadcast. A registration failure is logged, and
            // onStart still goes on to attach the listener and call super.onStart.
            registerReceiver(appConnectionChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        catch (Exception e)
        {
            AppExceptionManager.getInstance().logException(e);
        }
    }

    protected void addOnUnregisterNetworkChanges(AppConnectionChangeReceiver appConnectionChangeReceiver)
    {
        if (appConnectionChangeReceiver == null)
        {
            return;
        }

        try
        {
            // unregisterReceiver throws when the receiver is not registered, for example if
            // registration failed in onStart. That exception is caught and logged, so onStop still
            // reaches super.onStop.
            unregisterReceiver(appConnectionChangeReceiver);
        }
        catch (Exception e)
        {
            AppExceptionManager.getInstance().logException(e);
        }
    }


    // ********************************************************* //
    // ******************** Public Methods ********************* //
    // ********************************************************* //

    public static void openScreen()
    {
        // Delay in milliseconds: 5 normally, 1200 when the start screen is the top activity at the
        // time of the call.
        long delay = 5;
        if (ActivityUtils.getTopActivity() instanceof StartScreen)
        {
            delay = 1200;
        }

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The launch is posted to the main looper, so the activity starts from the UI
                // thread whichever thread calls openScreen. CLEAR_TOP removes activities above an
                // existing OfflineScreen in the task rather than stacking another.
                Intent intent = new Intent(getIntentContext(), OfflineScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActivityUtils.startActivity(intent);

                // The top activity is checked again after the start call. If it is still the start
                // screen it is finished, so back navigation from the offline screen does not land
                // on it.
                if (ActivityUtils.getTopActivity() instanceof StartScreen)
                {
                    ActivityUtils.getTopActivity().finish();
                }

            }
        }, delay);
    }

    // ********************************************************* //
    // ******************** Getters/Setters ******************** //
    // ********************************************************* //

    public AppConnectionChangeReceiver getAppConnectionChangeReceiver()
    {
        return appConnectionChangeReceiver;
    }

    @Override
    protected void onStop()
    {
        addOnUnregisterNetworkChanges(getAppConnectionChangeReceiver());
        super.onStop();
    }
}
