/*
 * Runs a country-and-language setup screen as a non-swipeable two-page pager, with CountryPage at
 * index 0 and LangPage at index 1. Both pages extend FragmentX and call back into the activity
 * through IAction. Setup runs on the first onResume only: it builds both pages, presets the
 * country from build flags and opens page 1. The choices live in the static fields language and
 * country, which the nested static fragments write directly. onComplete turns these indexes into
 * FoodySettings server and language codes, marks the app installed and finishes with RESULT_OK.
 */
package com.pellavio.ui.functions.appdefaults;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.common.views.CustomViewPager;
import com.pellavio.id.activity.R;
import com.pellavio.services.FoodyServiceManager;
import com.pellavio.ui.activities.NewFlashActivity;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.FunctionUtil;

public class LanguageDefaultScreen extends AppCompatActivity implements IAction,
    ViewPager.OnPageChangeListener {

  private CustomViewPager mViewPager;
  private PagerAdapter adapter;
  /**
   * onResume runs on every return to the foreground. This flag makes the pager and pages get built
   * once, while the service check below still runs each time.
   */
  private boolean isFirstInit = true;
  private FragmentX langPage;
  private FragmentX countryPage;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.default_app_layout);
  }

  @Override protected void onResume() {
    super.onResume();
    if (isFirstInit) {
      mViewPager = (CustomViewPager) findViewById(com.pellavio.login.R.id.viewpager);
      mViewPager.addOnPageChangeListener(this);
      // Both pages are created once and kept in fields. The Adapter hands back these same
      // instances, and each is given this activity as its IAction.
      this.langPage = new LanguageDefaultScreen.LangPage();
      this.countryPage = new LanguageDefaultScreen.CountryPage();
      this.langPage.setiAction(this);
      this.countryPage.setiAction(this);

      adapter = new Adapter(getSupportFragmentManager());
      mViewPager.setAdapter(adapter);
      if(!PermissionUtils.isGPSPremission(this))
      PermissionUtils.marshmallowGPSPremissionCheckOne(this);
      isFirstInit = false;
      // The preset index uses the same mapping that onComplete reads back: 1 = Indonesia, 2 =
      // Thailand, and any other build = Vietnam (0).
      if (FunctionUtil.isBuildIDServer()) {
        FoodySettings.getInstance().setServerCode(FoodySettings.INDO.getCountry());
        country = 1;
      } else if (FunctionUtil.isBuildTHAIServer()) {
        FoodySettings.getInstance().setServerCode(FoodySettings.THAILAND.getCountry());
        country = 2;
      } else {
        FoodySettings.getInstance().setServerCode(FoodySettings.VIETNAM.getCountry());
        country = 0;
      }
      // Opens on the language page. Swiping is turned off right after, so only IAction calls move
      // the pager.
      mViewPager.setCurrentItem(1);
      mViewPager.setSwipeEnabled(false);
    }

    // Runs on every resume, and starts the service only while its created flag is false.
    if (!FoodyServiceManager.isServiceCreated.get()) {
      Intent i = new Intent(this, FoodyServiceManager.class);
      startService(i);
    }
  }

  /**
   * The back key is always consumed. On page 0 it shows an exit prompt whose Yes also finishes the
   * NewFlashActivity instance, and on page 1 it does nothing. Other keys go to super.
   */
  @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
    boolean value = false;
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (mViewPager.getCurrentItem() == 0) {
        new AlertDialog.Builder(this)
            .setTitle(getString(com.pellavio.base.R.string.L_EXIT_APP))
            .setMessage(getString(R.string.TEXT_EXIT_APP_MSG))
            .setPositiveButton(com.pellavio.login.R.string.L_ACTION_YES, new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                NewFlashActivity.getInstance().finish();
                finish();
              }
            })
            .setNegativeButton(com.pellavio.payment.R.string.L_ACTION_NO,
                new DialogInterface.OnClickListener() {
                  @Override public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                  }
                })

            .show();
      }
    } else {
      value = super.onKeyUp(keyCode, event);
    }

    return value;
  }

  // Selections shared between the pages: 0 = local language, 1 = English
  private static int language;
  // 0 = Vietnam, 1 = Indonesia, 2 = Thailand
  private static int country;

  @Override public void onNext() {
    // Called from a page's Done button while the pager is not on page 1.
    mViewPager.setCurrentItem(1);
  }

  /**
   * The server code is chosen from country first, then the language from language. The
   * local-language branch checks isIndoServer and isThaiServer after that write, so the two blocks
   * must stay in this order. Example: country = 2 and language = 0 set the THAILAND server code,
   * then take the Thai branch and store "th". Example: country = 1 and language = 1 set the INDO
   * server code and DEFAULT_LANGUAGE.
   */
  @Override public void onComplete() {
    if (country == 1) {
      FoodySettings.getInstance().setServerCode(FoodySettings.INDO.getCountry());
    } else if (country == 2) {
      FoodySettings.getInstance().setServerCode(FoodySettings.THAILAND.getCountry());
    } else {
      FoodySettings.getInstance().setServerCode(FoodySettings.VIETNAM.getCountry());
    }
    if (language == 1) {

      FoodySettings.getInstance().setLanguageCode(FoodySettings.DEFAULT_LANGUAGE);
    } else {
      if (FoodySettings.getInstance().isIndoServer()) {
        FoodySettings.getInstance().setLanguageCode("in");
      } else if (FoodySettings.getInstance().isThaiServer()) {
        FoodySettings.getInstance().setLanguageCode("th");
      } else {
        FoodySettings.getInstance().setLanguageCode(FoodySettings.VIETNAM.getLanguage());
      }
    }
    // Marks setup as done before the result goes back to the caller.
    FoodySettings.getInstance().setAppInstalled(true);
    Intent intent = new Intent();
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override public void onPrev() {
    mViewPager.setCurrentItem(0);
  }

  /**
   * The fragments use this to choose between onComplete and onNext on Done. CountryPage also uses
   * it to ignore some taps while page 1 is showing.
   */
  @Override public int getPageIndex() {
    return mViewPager.getCurrentItem();
  }

  @Override public void onPageScrolled(int position, float positionOffset,
      int positionOffsetPixels) {

  }

  /**
   * Only page 1 is refreshed, so its labels follow any server code set on the country page. The
   * isViewCreated check keeps refresh from touching views before onCreateView has run.
   */
  @Override public void onPageSelected(int position) {
    switch (position) {
      case 0:
        break;

      case 1:
        if (langPage.isViewCreated()) {
          langPage.refresh();
        }
        break;
    }
  }

  @Override public void onPageScrollStateChanged(int state) {

  }

  /**
   * Returns the pre-built page instances instead of creating new ones, so the fields in the
   * activity and the fragments on screen are the same objects.
   */
  class Adapter extends FragmentStatePagerAdapter {
    public Adapter(FragmentManager fm) {
      super(fm);
    }

    @Override public Fragment getItem(int position) {
      return position == 0 ? countryPage : langPage;
    }

    @Override public int getCount() {
      return 2;
    }
  }

  public static class LangPage extends LanguageDefaultScreen.FragmentX {

    @Override public View createView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.choose_default_language_layout, container, false);
      // The page-level back button is hidden here, but its listener is still set and would call
      // onPrev.
      view.findViewById(com.pellavio.payment.R.id.llButtonBack).setOnClickListener(this);
      view.findViewById(com.pellavio.payment.R.id.llButtonBack).setVisibility(View.GONE);
      TextView txtVersionName = (TextView) view.findViewById(R.id.txtVersionName);
      String version =  "Version 4.0.5";
      txtVersionName.setText(version);
      return view;
    }

    /**
     * Relabels the options, title and Done button from the current server code: an Indonesian set,
     * a Thai set, or the Vietnamese set for any other server.
     */
    @Override public void refresh() {
      if (FoodySettings.getInstance().isIndoServer()) {
        tvOne.setText(com.pellavio.login.R.string.BAHASHA);
        tvTwo.setText(com.pellavio.login.R.string.IENGLISH);
        done.setText(R.string.IDONE);
        title.setText(R.string.ITITLE2);
      } else if (FoodySettings.getInstance().isThaiServer()) {
        tvOne.setText(com.pellavio.login.R.string.THAILAND);
        tvTwo.setText(com.pellavio.login.R.string.IENGLISH);
        done.setText(R.string.IDONE);
        title.setText(R.string.ITITLE2);
      } else {
        tvOne.setText(com.pellavio.login.R.string.VIETNAM);
        tvTwo.setText(com.pellavio.base.R.string.VENGLISH);
        done.setText(R.string.VDONE);
        title.setText(R.string.VTITLE2);
      }
    }

    @Override public void onClick(View v) {
      // The base handler runs first for the shared buttons, and then this switch handles this
      // page's own views.
      super.onClick(v);
      switch (v.getId()) {
        case com.pellavio.payment.R.id.llButtonBack:
          iAction.onPrev();
          break;

        case R.id.btnDone:
          if (iAction != null) {
            if (iAction.getPageIndex() == 1) {
              iAction.onComplete();
            } else {
              iAction.onNext();
            }
          }
          break;

        case R.id.vOne:
          tvTwo.setTypeface(null, Typeface.NORMAL);
          tvTwo.setTextColor(ContextCompat.getColor(getContext(), com.pellavio.login.R.color.dark_grey));
          tvOne.setTextColor(
              ContextCompat.getColor(getContext(), com.pellavio.base.R.color.dialog_line_separator));
          // Choosing the first option sets the language to local and keeps the country chosen.
          language = 0;
          imgOne.setVisibility(View.VISIBLE);
          imgTwo.setVisibility(View.INVISIBLE);
          tvOne.setTypeface(null, Typeface.BOLD);
          tvTwo.setTypeface(null, Typeface.NORMAL);
          tvTwo.setTextColor(ContextCompat.getColor(getContext(), com.pellavio.utils.R.color.white));
          tvThree.setTextColor(ContextCompat.getColor(getContext(), com.pellavio.utils.R.color.white));
          // refresh resets the option and button texts from the current server code after the
          // styling changes above.
          refresh();
          imgThree.setVisibility(View.INVISIBLE);
          imgOne.setVisibility(View.VISIBLE);
          imgTwo.setVisibility(View.INVISIBLE);
          tvOne.setTypeface(null, Typeface.BOLD);
          break;

        // The second option stores language = 1, which onComplete maps to DEFAULT_LANGUAGE
        // whatever the country.
        case R.id.vTwo:
          tvOne.setTypeface(null, Typeface.NORMAL);
          tvOne.setTextColor(ContextCompat.getColor(getContext(), com.pellavio.login.R.color.dark_grey));
          tvTwo.setTextColor(
              ContextCompat.getColor(getContext(), com.pellavio.base.R.color.dialog_line_separator));
          language = 1;
          imgOne.setVisibility(View.INVISIBLE);
          imgTwo.setVisibility(View.VISIBLE);
          tvTwo.setTypeface(null, Typeface.BOLD);

          break;

        case R.id.vThree:
          tvOne.setTypeface(null, Typeface.NORMAL);
          tvOne.setTextColor(ContextCompat.getColor(getContext(), com.pellavio.utils.R.color.white));
          tvTwo.setTextColor(ContextCompat.getColor(getContext(), com.pellavio.utils.R.color.white));
          country = 2;
          FoodySettings.getInstance().setServerCode(FoodySettings.THAILAND.getCountry());
          refresh();
          imgThree.setVisibility(View.VISIBLE);
          imgOne.setVisibility(View.INVISIBLE);
          imgTwo.setVisibility(View.INVISIBLE);
          tvThree.setTypeface(null, Typeface.BOLD);
          break;
      }
    }
  }

  /**
   * Base page. It inflates the subclass layout and then looks up views by shared IDs. Each layout
   * must contain vOne, vTwo and btnDone, because listeners are set on them without null checks.
   */
  public abstract static class FragmentX extends Fragment
      implements View.OnClickListener {
    IAction iAction;
    private View vOne;
    private View vTwo;

    TextView done;
    TextView title;
    TextView tvOne;
    TextView tvTwo;
    TextView tvThree;
    View imgOne;
    View imgTwo;
    View imgThree;
    /**
     * Stays false until onCreateView finishes its lookups. The activity checks it before calling
     * refresh from onPageSelected.
     */
    boolean isViewCreated = false;

    public boolean isViewCreated() {
      return isViewCreated;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
      View view = createView(inflater, container, savedInstanceState);
      vOne = view.findViewById(R.id.vOne);
      vTwo = view.findViewById(R.id.vTwo);

      done = (TextView) view.findViewById(R.id.btnDone);
      title = (TextView) view.findViewById(R.id.titleText);

      vOne.setOnClickListener(this);
      vTwo.setOnClickListener(this);
      done.setOnClickListener(this);

      tvOne = (TextView) view.findViewById(R.id.tvOne);
      tvTwo = (TextView) view.findViewById(R.id.tvTwo);
      tvThree = (TextView) view.findViewById(R.id.tvThree);
      imgOne = view.findViewById(R.id.imgOne);
      imgTwo = view.findViewById(R.id.imgTwo);
      imgThree = view.findViewById(R.id.imgThree);

      // The flag is set and refresh is called only after every view field has been assigned. Each
      // view creation reapplies the labels for the current server.
      isViewCreated = true;
      refresh();
      return view;
    }

    public void setiAction(IAction iAction) {
      this.iAction = iAction;
    }

    /**
     * Done finishes setup when the pager is on page 1 and otherwise moves to page 1. Nothing
     * happens while iAction is unset.
     */
    @Override public void onClick(View v) {
      switch (v.getId()) {
        case R.id.btnDone:
          if (iAction != null) {
            if (iAction.getPageIndex() == 1) {
              iAction.onComplete();
            } else {
              iAction.onNext();
            }
          }
          break;
      }
    }

    /**
     * No-op by default. Subclasses override it to set their texts from the current server code.
     */
    public void refresh() {

    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState);
  }

  /**
   * Country page with three options whose overlays are dimmed to show the pick. Only the second
   * option stores a country (Indonesia) here.
   */
  public static class CountryPage extends FragmentX {

    private View vOneOverlay;
    private View vTwoOverlay;
    private View vThreeOverlay;

    @Override public View createView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
      View v = inflater.inflate(R.layout.choose_default_country_layout, container, false);
      TextView txtVersionName = (TextView) v.findViewById(R.id.txtVersionName);
      String version =  "Version 4.0.5";
      txtVersionName.setText(version);
      vOneOverlay = v.findViewById(R.id.vOneOverlay);
      vTwoOverlay = v.findViewById(R.id.vTwoOverlay);
      vThreeOverlay = v.findViewById(R.id.vThreeOverlay);
      // vThree is wired here because the base class registers only vOne, vTwo and Done.
      vThree = v.findViewById(R.id.vThree);

      vThree.setOnClickListener(this);
      return v;
    }

    private View vThree;

    @Override public void onClick(View v) {
      super.onClick(v);
      switch (v.getId()) {
        case R.id.vOne:
          // Taps on the first and third options are ignored while the pager is on page 1.
          // Otherwise the tapped overlay gets the lighter 30 shade and the other two get the 50
          // shade.
          if (iAction.getPageIndex() == 1) return;
          vOneOverlay.setBackgroundResource(com.pellavio.base.R.color.transparent_black_30);
          vTwoOverlay.setBackgroundResource(com.pellavio.base.R.color.transparent_black_50);
          vThreeOverlay.setBackgroundResource(com.pellavio.base.R.color.transparent_black_50);
          break;
        case R.id.vTwo:
          vTwoOverlay.setBackgroundResource(com.pellavio.base.R.color.transparent_black_30);
          vOneOverlay.setBackgroundResource(com.pellavio.base.R.color.transparent_black_50);
          vThreeOverlay.setBackgroundResource(com.pellavio.base.R.color.transparent_black_50);
          tvOne.setTypeface(null, Typeface.NORMAL);
          tvOne.setTextColor(ContextCompat.getColor(getContext(), com.pellavio.utils.R.color.white));
          tvThree.setTextColor(ContextCompat.getColor(getContext(), com.pellavio.utils.R.color.white));
          // Stores Indonesia (1) and writes its server code right away, so refresh and later
          // LangPage refreshes use Indonesian labels.
          country = 1;
          FoodySettings.getInstance().setServerCode(FoodySettings.INDO.getCountry());
          refresh();
          imgThree.setVisibility(View.INVISIBLE);
          imgOne.setVisibility(View.INVISIBLE);
          imgTwo.setVisibility(View.VISIBLE);
          tvTwo.setTypeface(null, Typeface.BOLD);
          break;
        case R.id.vThree:
          if (iAction.getPageIndex() == 1) return;
          vThreeOverlay.setBackgroundResource(com.pellavio.base.R.color.transparent_black_30);
          vOneOverlay.setBackgroundResource(com.pellavio.base.R.color.transparent_black_50);
          vTwoOverlay.setBackgroundResource(com.pellavio.base.R.color.transparent_black_50);
          break;
      }
    }

    @Override public void refresh() {
      // Indonesia and Thailand share the same next and title strings. Any other server uses the
      // Vietnamese pair.
      if (FoodySettings.getInstance().isIndoServer()) {
        done.setText(R.string.INEXT);
        title.setText(R.string.ITITLE);
      } else if (FoodySettings.getInstance().isThaiServer()) {
        done.setText(R.string.INEXT);
        title.setText(R.string.ITITLE);
      } else {
        done.setText(R.string.VNEXT);
        title.setText(R.string.VTITLE);
      }
    }
  }

}
