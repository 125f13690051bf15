/*
 * Binds one Player to a roster detail page: photos, nationality, number, names and position, a
 * horizontal strip of personal facts, social buttons, a five-column grid of non-zero performance
 * counters and an HTML biography. bind calls the helpers in turn for the item and its position.
 * Because holders are reused, several helpers reset views they do not fill: they clear the
 * landscape image, hide social buttons and empty the bio. The two stats RecyclerViews get their
 * layout manager, decoration and RosterStatsAdapter on the first bind only, and later binds pass
 * new data through onUpdate. The divider's visibility is computed last, from the performance list
 * and the bio text already set.
 */
package com.pelnotro.label.gui.screens.roster.details.holder;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bfan.sdk.model.Player;
import com.bfan.sdk.model.PlayerPersonal;
import com.bfan.sdk.model.PlayerPhotos;
import com.bfan.sdk.model.PlayerSocial;
import com.bfan.sdk.model.PlayerStats;
import com.bfan.sdk.model.PlayerStatsInfo;
import com.bfan.sdk.model.PlayerTeam;
import com.pelnotro.label.AppApplication;
import com.pelnotro.label.R;
import com.pelnotro.label.databinding.RosterDetailItemBinding;
import com.pelnotro.label.gui.base.holder.BaseHolder;
import com.pelnotro.label.gui.screens.roster.details.adapter.RosterDetailsAdapter;
import com.pelnotro.label.gui.screens.roster.details.adapter.RosterStatsAdapter;
import com.pelnotro.label.gui.view.recylerview.decoration.GridSpacingItemDecoration;
import com.pelnotro.label.gui.view.recylerview.decoration.HorizontalItemDecoration;
import com.pelnotro.label.logic.models.RoasterStats;
import com.pelnotro.label.utils.browser.CustomTabs;
import com.pelnotro.label.utils.date.AppDate;
import com.pelnotro.label.utils.decode.AppEncode;
import com.pelnotro.label.utils.image.load.AppImage;
import com.pelnotro.label.utils.language.AppTranslate;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.google.android.material.textview.MaterialTextView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RosterDetailsHolder extends BaseHolder<RosterDetailItemBinding, RosterDetailsAdapter>
{
    // ********************************************************* //
    // ******************** Constructors *********************** //
    // ********************************************************* //

    public RosterDetailsHolder(RosterDetailItemBinding binding, RosterDetailsAdapter adapter)
    {
        super(binding, adapter);
    }

    // ********************************************************* //
    // ******************** Public Methods ********************* //
    // ********************************************************* //

    public void bind(Player item, int position)
    {
        // Resets the scroll position of the page container, since a reused holder would otherwise
        // keep the previous player's scroll offset.
        getBinding().roasterParent.scrollTo(0,0);

        // The swipe hint is hidden only on the last page. With 10 players, position 9 gets GONE
        // and positions 0 to 8 show the hint.
        getBinding().roasterSwipe.setVisibility(position == (getAdapter().getItemCount() - 1) ? View.GONE : View.VISIBLE);

        // Add roaster mvp
        addRoasterMvp(item.getPhotos(), getBinding().roasterMvpImage);

        // Add roaster image
        addRoasterImage(item.getPhotos(), getBinding().roasterImage);

        // Add roaster nationality
        addNationality(item.getPersonal(), getBinding().roasterNationality);

        // Add roaster number
        addRoasterNumber(item.getTeam(), getBinding().roasterNumber);

        // Add roaster first name
        addRoasterFirstName(item.getPersonal(), getBinding().roasterFirstName);

        // Add roaster last name
        addRoasterLastName(item.getPersonal(), getBinding().roasterLastName);

        // Add roaster position
        addRoasterPosition(item.getTeam(), getBinding().roasterPosition);

        // Add roaster statistic personal information
        addRoasterStatsPersonal(getRoasterStatsPersonal(item), getBinding().roasterStatsPersonal);

        // Add roaster social media
        addRoasterSocial(item.getSocial(), getBinding());

        // Get roaster statistic performance information
        List<RoasterStats> roasterStatsPerformance = getRoasterStatsPerformance(item);

        // Add roaster statistic performance information
        addRoasterStatsPerformance(roasterStatsPerformance, getBinding().roasterStatsPerformance);

        // Add roaster biography
        addRoasterBio(item.getTeam(), getBinding().roasterBioValue);

        // Add roaster subtitle
        getBinding().roasterBioLabel.setText((item.getTeam() != null && item.getTeam().getStartDate() != null) ? String.format(Locale.getDefault(), getBaseScreen().getString(R.string.roasters_since_from), AppDate.DATE.fromMilliseconds(item.getTeam().getStartDate().intValue(), "yyyy")) : getBaseScreen().getString(R.string.roasters_biography));

        // Runs after addRoasterBio so it reads the bio text just set. The divider is hidden only
        // when there are no performance stats and the bio text is empty; either one on its own
        // keeps it visible.
        getBinding().itemDivider.setVisibility(roasterStatsPerformance.isEmpty() && TextUtils.isEmpty(getBinding().roasterBioValue.getText().toString()) ? View.GONE : View.VISIBLE);
    }

    // ********************************************************* //
    // ****************** Private Methods ************************ //
    // ********************************************************* //

    private void addRoasterMvp(PlayerPhotos photos, AppCompatImageView roasterMvpImage)
    {
        // With no landscape photo the drawable is cleared, so a reused view does not keep showing
        // the previous player's image.
        if (photos != null && !TextUtils.isEmpty(photos.getLandscape()))
        {
            AppImage.getInstance().imageWithoutPlaceholder(photos.getLandscape(), roasterMvpImage, null, false);
        }
        else
        {
            roasterMvpImage.setImageDrawable(null);
        }
    }

    private void addRoasterImage(PlayerPhotos photos, AppCompatImageView roasterImage)
    {
        // Loads the body photo through the image call that uses a placeholder. With no body photo
        // the view is not touched.
        if (photos != null && !TextUtils.isEmpty(photos.getBody()))
        {
            AppImage.getInstance().image(photos.getBody(), roasterImage, null, false);
        }
    }

    private void addRoasterNumber(PlayerTeam team, MaterialTextView roasterNumber)
    {
        if (team != null)
        {
            roasterNumber.setText(team.getNumber());
        }
    }

    private void addNationality(PlayerPersonal personal, MaterialTextView roasterNationality)
    {
        if (personal != null)
        {
            // An empty nationality sets empty text rather than keeping the old value. A null
            // personal block leaves the view unchanged.
            roasterNationality.setText(!TextUtils.isEmpty(personal.getNationality()) ? AppTranslate.getInstance().getTranslatedValue(personal.getNationalityTranslations(), personal.getNationality()) : "");
        }
    }

    private void addRoasterFirstName(PlayerPersonal personal, MaterialTextView roasterFirstName)
    {
        // The translated name is trimmed, then a leading run of digits followed by a hyphen and
        // any spaces is removed. "12- Anna" and "7-Anna" both become "Anna", while "Anna-12" is
        // left as is. An empty first name gives empty text.
        if (personal != null)
        {
            // Add roaster first name
            roasterFirstName.setText(!TextUtils.isEmpty(personal.getFirstName()) ? AppTranslate.getInstance().getTranslatedValue(personal.getFirstNameTranslations(), personal.getFirstName()).trim().replaceAll("^[0-9]+- *", "") : "");
        }
    }

    private void addRoasterLastName(PlayerPersonal personal, MaterialTextView roasterLastName)
    {
        // Uses the same trim and prefix removal as the first name. MessageFormat then appends one
        // space, so "Smith" is shown as "Smith " and an empty last name as a single space.
        if (personal != null)
        {
            // Add roaster last name
            roasterLastName.setText(MessageFormat.format("{0} ", (!TextUtils.isEmpty(personal.getLastName()) ? AppTranslate.getInstance().getTranslatedValue(personal.getLastNameTranslations(), personal.getLastName()).trim().replaceAll("^[0-9]+- *", "") : "")));
        }
    }

    private void addRoasterPosition(PlayerTeam team, MaterialTextView roasterPosition)
    {
        // The position gets the same trim and leading-number removal, but with no empty check
        // before the translation lookup.
        if (team != null)
        {
            // Add roaster position
            roasterPosition.setText(AppTranslate.getInstance().getTranslatedValue(team.getPositionTranslations(), team.getPosition()).trim().replaceAll("^[0-9]+- *", ""));
        }
    }

    private void addRoasterStatsPersonal(List<RoasterStats> roasterStats, RecyclerView recyclerView)
    {
        // Add roaster statistic personal information
        if (recyclerView.getAdapter() == null)
        {
            // Setup runs once per RecyclerView. The first bind installs a horizontal layout, a
            // decoration with zero spacing and an adapter of type 1. Later binds only swap the
            // data through onUpdate, so decorations are not added a second time on reuse.
            recyclerView.setLayoutManager(new LinearLayoutManager(AppApplication.getContext(), RecyclerView.HORIZONTAL, false));
            recyclerView.addItemDecoration(new HorizontalItemDecoration(ConvertUtils.dp2px(0), ConvertUtils.dp2px(0), ConvertUtils.dp2px(0)));
            recyclerView.setAdapter(new RosterStatsAdapter(1, roasterStats));
        }
        else
        {
            ((RosterStatsAdapter) recyclerView.getAdapter()).onUpdate(roasterStats);
        }

        // INVISIBLE rather than GONE keeps the strip's space in the layout when a player has no
        // personal facts.
        recyclerView.setVisibility(roasterStats.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    private void addRoasterSocial(PlayerSocial playerSocial, RosterDetailItemBinding binding)
    {
        // Each button is shown only when its handle is non-empty and hidden otherwise. All three
        // are hidden when there is no social data, so a reused holder never shows a previous
        // player's links or visibility.
        if (playerSocial != null)
        {
            // Add roaster facebook link
            if (!TextUtils.isEmpty(playerSocial.getFacebook()))
            {
                binding.roasterSocialFb.setVisibility(View.VISIBLE);
                binding.roasterSocialFb.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Any "#" is removed from the stored value and the result is appended to
                        // the web profile URL, which the app deep link wraps. When the Facebook
                        // app is not installed or nothing resolves the intent, that same web URL
                        // opens in a custom tab.
                        Uri facebookUri = Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/" + playerSocial.getFacebook().replace("#", "").trim());

                        Intent intent = new Intent(Intent.ACTION_VIEW, facebookUri);

                        if (!AppUtils.isAppInstalled("com.facebook.katana") || !IntentUtils.isIntentAvailable(intent))
                        {
                            CustomTabs.getInstance().openCustomTab("https://www.facebook.com/" + playerSocial.getFacebook().replace("#", "").trim());
                        }
                        else
                        {
                            AppApplication.getCompactActivity().startActivity(new Intent(Intent.ACTION_VIEW, facebookUri));
                        }
                    }
                });
            }
            else
            {
                binding.roasterSocialFb.setVisibility(View.GONE);
            }

            // Add roaster twitter link
            if (!TextUtils.isEmpty(playerSocial.getTwitter()))
            {
                binding.roasterSocialTwitter.setVisibility(View.VISIBLE);
                binding.roasterSocialTwitter.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The app intent uses the handle exactly as stored, while the web fallback
                        // strips "@". A stored "@club" therefore opens twitter.com/club in a
                        // custom tab when the app path is unavailable.
                        intent.setData(Uri.parse("twitter://user?screen_name=" + playerSocial.getTwitter()));
                        intent.setPackage("com.twitter.android");

                        if (!AppUtils.isAppInstalled("com.twitter.android") || !IntentUtils.isIntentAvailable(intent))
                        {
                            CustomTabs.getInstance().openCustomTab("https://twitter.com/" + playerSocial.getTwitter().replace("@", "").trim());
                        }
                        else
                        {
                            AppApplication.getCompactActivity().startActivity(intent);
                        }
                    }
                });
            }
            else
            {
                binding.roasterSocialTwitter.setVisibility(View.GONE);
            }

            // Add roaster instagram link
            if (!TextUtils.isEmpty(playerSocial.getInstagram()))
            {
                binding.roasterSocialInstagram.setVisibility(View.VISIBLE);
                binding.roasterSocialInstagram.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The web profile URL is pinned to the Instagram app package, so it
                        // resolves only when that app can handle it. Otherwise a custom tab opens
                        // the same URL with "@" removed from the handle.
                        intent.setData(Uri.parse("https://www.instagram.com/" + playerSocial.getInstagram()));
                        intent.setPackage("com.instagram.android");

                        if (!AppUtils.isAppInstalled("com.instagram.android") || !IntentUtils.isIntentAvailable(intent))
                        {
                            CustomTabs.getInstance().openCustomTab("https://www.instagram.com/" + playerSocial.getInstagram().replace("@", "").trim());
                        }
                        else
                        {
                            AppApplication.getCompactActivity().startActivity(intent);
                        }
                    }
                });
            }
            else
            {
                binding.roasterSocialInstagram.setVisibility(View.GONE);
            }
        }
        else
        {
            binding.roasterSocialFb.setVisibility(View.GONE);
            binding.roasterSocialTwitter.setVisibility(View.GONE);
            binding.roasterSocialInstagram.setVisibility(View.GONE);
        }
    }

    private void addRoasterBio(PlayerTeam team, MaterialTextView roasterBioValue)
    {
        // With no team, the bio and its parent container are emptied and hidden.
        if (team != null)
        {
            // Add roaster biography
            String bio = AppTranslate.getInstance().getTranslatedValue(team.getPastTranslations(), team.getPast());
            roasterBioValue.setText(AppEncode.fromHtml(bio));
            // Visibility of the text and of its parent container follows whether the raw bio
            // string is empty, not the rendered text. A team with no past text therefore collapses
            // the whole bio block.
            roasterBioValue.setVisibility(!TextUtils.isEmpty(bio) ? View.VISIBLE : View.GONE);

            // The HTML is rendered in legacy mode, and LinkMovementMethod makes anchors in the bio
            // respond to taps.
            roasterBioValue.setText(HtmlCompat.fromHtml(bio, HtmlCompat.FROM_HTML_MODE_LEGACY));
            roasterBioValue.setMovementMethod(LinkMovementMethod.getInstance());

            ((View) roasterBioValue.getParent()).setVisibility(!TextUtils.isEmpty(bio) ? View.VISIBLE : View.GONE);
        }
        else
        {
            roasterBioValue.setText("");
            roasterBioValue.setVisibility(View.GONE);
            ((View) roasterBioValue.getParent()).setVisibility(View.GONE);
        }
    }

    private void addRoasterStatsPerformance(List<RoasterStats> performanceStats, RecyclerView recyclerView)
    {

        // Configured only on the first bind: a five-column grid layout, an 8dp spacing decoration
        // and an adapter of type 2. Reused holders pass the new list to onUpdate instead.
        if (recyclerView.getAdapter() == null)
        {
            recyclerView.setLayoutManager(new LinearLayoutManager(AppApplication.getContext(), RecyclerView.HORIZONTAL, false));

            recyclerView.setLayoutManager(new GridLayoutManager(AppApplication.getContext(), 5));

            int spanCount = 5;
            int spacing = ConvertUtils.dp2px(8);

            recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, false));

            recyclerView.setAdapter(new RosterStatsAdapter(2, performanceStats));
        }
        else
        {
            ((RosterStatsAdapter) recyclerView.getAdapter()).onUpdate(performanceStats);
        }

        // GONE when empty, so the grid takes no space. bind uses the same list's emptiness when
        // deciding the divider.
        recyclerView.setVisibility(performanceStats.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private List<RoasterStats> getRoasterStatsPersonal(Player player)
    {
        List<RoasterStats> roasterStats = new ArrayList<>();

        PlayerPersonal personal = player.getPersonal();
        // The birthday entry needs a non-null, non-zero birth date. Its value is the formatted
        // date followed by the age from getAge on the calendar's year, zero-based month and day,
        // for example "18 Jul 2000 (23)".
        if (personal != null && personal.getBirthDate() != null && personal.getBirthDate().intValue() != 0)
        {
            Calendar dateOfBirth = Calendar.getInstance();
            dateOfBirth.setTimeInMillis(AppDate.getCorrectDate(personal.getBirthDate().intValue()));

            int age = getAge(dateOfBirth.get(Calendar.YEAR), dateOfBirth.get(Calendar.MONTH), dateOfBirth.get(Calendar.DAY_OF_MONTH));

            String birthDay = AppDate.DATE.fromMilliseconds(personal.getBirthDate().intValue(), "dd MMM yyyy");
            roasterStats.add(new RoasterStats(AppApplication.getContext().getString(R.string.roasters_birthday), birthDay + " (" + age + ")", R.drawable.roaster_birthday_icon));
        }

        // Weight and height are added as their raw strings when non-empty, after the birthday. The
        // list therefore holds zero to three entries in the order birthday, weight, height, and a
        // null personal block gives an empty list.
        if (personal != null && !TextUtils.isEmpty(personal.getWeight()))
        {
            roasterStats.add(new RoasterStats(AppApplication.getContext().getString(R.string.roasters_weight), personal.getWeight(), R.drawable.roaster_weight_icon));
        }

        if (personal != null && !TextUtils.isEmpty(personal.getHeight()))
        {
            roasterStats.add(new RoasterStats(AppApplication.getContext().getString(R.string.roasters_height), personal.getHeight(), R.drawable.roaster_height_icon));
        }

        return roasterStats;
    }

    private List<RoasterStats> getRoasterStatsPerformance(Player player)
    {
        List<RoasterStats> roasterStats = new ArrayList<>();

        PlayerStats playerStats = player.getStats();
        // Missing stats or stats info returns an empty list. That hides the performance grid and
        // lets the divider hide when the bio is empty too.
        if (playerStats == null)
        {
            return roasterStats;
        }

        PlayerStatsInfo playerStatsInfo = playerStats.getInfo();

        if (playerStatsInfo == null)
        {
            return roasterStats;
        }

        // Each counter is added only when non-zero, in a fixed order and with icon 0. For example,
        // 12 matches, 0 goals and 3 assists give two entries: matches, then assists.
        if (playerStatsInfo.getGoalsAgainst().intValue() != 0)
        {
            roasterStats.add(new RoasterStats(AppApplication.getContext().getString(R.string.roasters_goals_against), String.valueOf(playerStatsInfo.getGoalsAgainst()), 0));
        }

        if (playerStatsInfo.getMatches().intValue() != 0)
        {
            roasterStats.add(new RoasterStats(AppApplication.getContext().getString(R.string.roasters_matches), String.valueOf(playerStatsInfo.getMatches()), 0));
        }

        if (playerStatsInfo.getGoals().intValue() != 0)
        {
            roasterStats.add(new RoasterStats(AppApplication.getContext().getString(R.string.roasters_goals), String.valueOf(playerStatsInfo.getGoals()), 0));
        }

        if (playerStatsInfo.getPoints().intValue() != 0)
        {
            roasterStats.add(new RoasterStats(AppApplication.getContext().getString(R.string.roasters_points), String.valueOf(playerStatsInfo.getPoints()), 0));
        }

        if (playerStatsInfo.getAssists().intValue() != 0)
        {
            roasterStats.add(new RoasterStats(AppApplication.getContext().getString(R.string.roasters_assists), String.valueOf(playerStatsInfo.getAssists()), 0));
        }

        if (playerStatsInfo.getPenalties().intValue() != 0)
        {
            roasterStats.add(new RoasterStats(AppApplication.getContext().getString(R.string.roasters_penalties), String.valueOf(playerStatsInfo.getPenalties()), 0));
        }

        if (playerStatsInfo.getSaves().intValue() != 0)
        {
            roasterStats.add(new RoasterStats(AppApplication.getContext().getString(R.string.roasters_saves), String.valueOf(playerStatsInfo.getSaves()), 0));
        }

        if (playerStatsInfo.getShotsAgainst().intValue() != 0)
        {
            roasterStats.add(new RoasterStats(AppApplication.getContext().getString(R.string.roasters_shots_against), String.valueOf(playerStatsInfo.getShotsAgainst()), 0));
        }

        return roasterStats;
    }

    /**
     * Age is the difference in years, minus one while today's month and day are still before the
     * birth's month and day. For example, someone born on 18 July 2000, checked on 29 May 2024,
     * gives 24 - 1 = 23.
     */
    private int getAge(int year, int month, int day)
    {
        Calendar dateOfBirth = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        // The month is taken in Calendar's zero-based form, as the caller reads it from
        // Calendar.MONTH.
        dateOfBirth.set(year, month, day);

        int age = today.get(Calendar.YEAR) - dateOfBirth.get(Calendar.YEAR);


        // Month and day are packed as month*100 + day so that one integer comparison orders them.
        // A day is at most 31, so the packing never crosses into the next month. On the birthday
        // itself, for example 3 March in both dates giving 2*100+3 = 203, the values are equal and
        // no year is subtracted.
        int todayMonthDay = today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH);
        int birthMonthDay = dateOfBirth.get(Calendar.MONTH) * 100 + dateOfBirth.get(Calendar.DAY_OF_MONTH);

        if (todayMonthDay < birthMonthDay)
        {
            age--;
        }

        return age;
    }
}
