/*
 * Hosts the main screen: a drawer layout whose content holds a three-page pager tied to a tab bar,
 * plus a navigation drawer of settings and links. The binding, adapter and pager are built once in
 * onCreate and reused by every view that onCreateView returns. onViewCreated then wires the drawer
 * and toolbar click handlers, the search field's filter, back handling and a storage permission
 * request. Tab changes are styled by selectTab, which swaps icons, closes the search bar and
 * enables progress updates only for page 1, and by updateProIcon, which shows search and sort only
 * on page 2.
 */
package free.best.downlaoder.alldownloader.fast.downloader.fragments.mainfrags;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.nabinbhandari.android.permissions.Permissions;

import androidx.core.content.ContextCompat;

import app.config.PreferenceStore;

import databinding.FragmentMainBinding;

import drawer.DarkModeClickListener;
import drawer.MoreAppsClickListener;
import drawer.SearchClickListener;
import drawer.ShareAppClickListener;

import free.best.downlaoder.alldownloader.fast.downloader.R;
import free.best.downlaoder.alldownloader.fast.downloader.fragments.homefrags.DownloadedFragment;
import free.best.downlaoder.alldownloader.fast.downloader.fragments.homefrags.LinkFragment;
import free.best.downlaoder.alldownloader.fast.downloader.fragments.homefrags.ProgressFragment;

import home.LinkConfirmListener;
import home.MenuClickListener;
import home.SortClickListener;
import home.ViewPagerAdapter;

import java.util.ArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import androidx.viewbinding.ViewBindings;

import ui.BaseFragment;
import ui.DialogOkListener;
import ui.TouchListener;

import screens.ExitResetTask;
import screens.PrivacyPolicyClickListener;
import screens.RateAppClickListener;
import screens.TabPageChangeListener;

import utils.KeyboardUtils;
import utils.PermissionHandlerAdapter;

public final class MainFragment extends BaseFragment
{
    /**
     * Tab index applied once the pager is set up in onCreate. A negative value skips that step and leaves
     * the pager on its default page. SplashFragment resets it to 0.
     */
    public static int startPosition;
    /**
     * Set in onCreateView and cleared in onDestroy only when it still points at the fragment being
     * destroyed, so it can be null outside that span.
     */
    public static MainFragment instance;
    /**
     * Creates a detached fragment only while instance is null. onCreateView overwrites instance with
     * whichever fragment last built its view, so the most recent one wins.
     */
    public static MainFragment getInstance() {
        if (instance == null) {
            instance = new MainFragment();
        }
        return instance;
    }
    /**
     * The three pages are created with the fragment and added to the adapter in onCreate in this
     * order, so their list index is their tab position: 0, 1 and 2.
     */
    public LinkFragment linkFragment = new LinkFragment();
    public ProgressFragment progressFragment = new ProgressFragment();
    public DownloadedFragment downloadedFragment = new DownloadedFragment();

    /**
     * Set to true by the first back press on page 0; a back press while it is true calls
     * finishAffinity. This class only ever sets it to true, and ExitResetTask receives the
     * fragment at that moment.
     */
    public boolean exitPending;

    /**
     * Kept so other code can reach the callback registered in onViewCreated; it is tied to the
     * view's lifecycle, so the dispatcher drops it when the view is destroyed.
     */
    public OnBackPressedCallback backPressedCallback;

    /**
     * Held so onViewCreated can detach the previous watcher first. The binding outlives each view,
     * so without this every view recreation would add one more watcher to the same search field.
     */
    private TextWatcher searchWatcher;

    // Variables

    public FragmentMainBinding binding;
    public FragmentMainBinding getBinding() {
        return this.binding;
    }

    public PreferenceStore preferences;
    public PreferenceStore getPreferences() {
        return this.preferences;
    }

    // Overrides
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Inflated here, not in onCreateView, so the pager, adapter and tabs are ready before any
        // view exists; onCreateView only hands back this root.
        this.binding = FragmentMainBinding.inflate(getLayoutInflater());
        this.preferences = new PreferenceStore(requireContext());
        FragmentManager childFragmentManager = getChildFragmentManager();
        // The adapter uses the child fragment manager, so the three pages belong to this fragment
        // rather than to the activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(childFragmentManager);
        adapter.addFragment(this.linkFragment,"Home");
        adapter.addFragment(this.progressFragment,"In Progress");
        adapter.addFragment(this.downloadedFragment,"Downloads");
        getBinding().content.viewPager.setAdapter(adapter);
        getBinding().content.tabLayout.setupWithViewPager(getBinding().content.viewPager);
        getBinding().content.viewPager.setSaveEnabled(true);
        // A limit of 3 with only three pages keeps every page alive while swiping, so none is torn
        // down and rebuilt on a tab change.
        getBinding().content.viewPager.setOffscreenPageLimit(3);
        // register the page change listener directly on the pager's listener list
        ViewPager viewPager = getBinding().content.viewPager;
        TabPageChangeListener pageChangeListener = new TabPageChangeListener(this);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // With the default 0 this opens page 0. selectTab(0,false) fills the home icon and hides
        // the search bar, then updateProIcon hides search and sort because the page is not 2.
        if (startPosition >= 0) {
            getBinding().content.viewPager.setCurrentItem(startPosition);
            selectTab(startPosition,false);
            updateProIcon();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each call rebinds the static instance to this fragment and returns the root inflated in
        // onCreate, so the same view hierarchy is reused rather than inflated again.
        instance = this;
        // binding is assigned in onCreate.
        DrawerLayout root = getBinding().root;
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check stops an older fragment's destroy from clearing a newer fragment that
        // has already replaced instance.
        if (instance == this) {
            instance = null;
        }
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Enabled from the start, so it takes every back press while the view is alive. Page 0
        // asks for a second tap and exits on it. Any other page first closes an open search bar,
        // and otherwise returns to page 0. The search check is never reached on page 0.
        this.backPressedCallback = new OnBackPressedCallback(true) {
            @Override // androidx.activity.OnBackPressedCallback
            public void handleOnBackPressed() {
                if (getBinding().content.viewPager.getCurrentItem() == 0) {
                    // a second back press on the home tab closes the app
                    if (exitPending) {
                        Activity activity = MainFragment.this.getActivity();
                        if (activity != null) {
                            activity.finishAffinity();

                        }
                    }
                    exitPending = true;
                    Toast.makeText(MainFragment.this.requireContext(), "Tap again to exit", Toast.LENGTH_SHORT).show();
                    // Runs ExitResetTask in a new coroutine on the main dispatcher, passing this
                    // fragment; the scope is created per press and not kept.
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ExitResetTask(MainFragment.this, null));

                } else if (getBinding().content.searchInput.getVisibility() == View.VISIBLE) {
                    hideSearchBar();
                } else {
                    getBinding().content.viewPager.setCurrentItem(0);
                }
            }
        };
        ComponentActivity activity = getActivity();
        if (activity != null) {
            OnBackPressedDispatcher onBackPressedDispatcher = activity.getOnBackPressedDispatcher();
            if (onBackPressedDispatcher != null) {
                LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
                OnBackPressedCallback callback = this.backPressedCallback;
                // Registering with the view's lifecycle owner removes the callback automatically
                // when the view is destroyed, so a recreated view does not leave two active
                // callbacks.
                onBackPressedDispatcher.addCallback(lifecycleOwner, callback);
            }
        }
        // The switch shows the stored "darkmode" flag, which reads as false when it was never
        // saved.
        getBinding().navigation.darkModeSwitch.setChecked(getPreferences().getPreferences().getBoolean("darkmode", false));
        getBinding().navigation.darkModeSwitch.setOnClickListener(new DarkModeClickListener(this, 1));
        getBinding().navigation.moreAppsButton.setOnClickListener(new MoreAppsClickListener( this, 1));
        getBinding().navigation.privacyPolicyButton.setOnClickListener(new PrivacyPolicyClickListener( this));
        getBinding().navigation.rateAppButton.setOnClickListener(new RateAppClickListener( this));
        getBinding().navigation.shareAppButton.setOnClickListener(new ShareAppClickListener( this, 1));
        getBinding().content.menuButton.setOnClickListener(new MenuClickListener( this, 1));
        getBinding().content.sortButton.setOnClickListener(new SortClickListener( this, 1));
        getBinding().content.searchButton.setOnClickListener(new SearchClickListener( this, 1));
        if (this.searchWatcher != null) {
            getBinding().content.searchInput.removeTextChangedListener(this.searchWatcher);
        }
        // Filters the downloaded list as the user types. Non-empty text shows a close icon at the
        // end of the field and filters by that text. Empty text restores the search icon and
        // filters by "". For example, typing "mp4" filters after each key, and clearing the field
        // resets the list, including when hideSearchBar clears it.
        this.searchWatcher = new TextWatcher() {
            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean notEmpty;
                String text = String.valueOf(s);
                if (text.length() > 0) {
                    notEmpty = true;
                } else {
                    notEmpty = false;
                }
                if (notEmpty) {
                    getBinding().content.searchInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.close_icon, 0);
                    DownloadedFragment.Companion.obtain().filldataWithsearch(text);
                    return;
                }
                getBinding().content.searchInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.serach, 0);
                DownloadedFragment.Companion.obtain().filldataWithsearch("");
            }

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable s) {
            }
        };
        getBinding().content.searchInput.addTextChangedListener(this.searchWatcher);
        getBinding().content.searchInput.setOnTouchListener(new TouchListener(this));
        Context context = requireContext();
        MainFragmentPermissionCallback mainFragmentPermissionCallback = MainFragmentPermissionCallback.INSTANCE;
        // Asks for write storage permission each time a view is created, with no rationale text or
        // options; the result goes through the adapter to MainFragmentPermissionCallback.
        Permissions.check(context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, null, null, new PermissionHandlerAdapter(mainFragmentPermissionCallback));
    }
    // Methods
    public final void showLinkDialog(final String url) {
        // Shows a dialog with the url and cancel and OK buttons. Required child views are checked
        // in nesting order. The first one missing stores its id in missingId and falls through to
        // a NullPointerException naming that resource. For example, a layout without
        // linkfecth_ok_button fails with that name.
        LayoutInflater inflater = getLayoutInflater();
        int missingId = R.layout.link_auto_fecth_dialog;
        View dialogView = inflater.inflate(R.layout.link_auto_fecth_dialog, null, false);
        if (((AppCompatTextView) ViewBindings.findChildViewById(dialogView, R.id.appCompatTextView)) != null) {
            if (((LinearLayout) ViewBindings.findChildViewById(dialogView, R.id.linearLayout2)) != null) {
                AppCompatButton cancelButton = (AppCompatButton) ViewBindings.findChildViewById(dialogView, R.id.linkfecth_cancel_button);
                if (cancelButton != null) {
                    AppCompatButton okButton = (AppCompatButton) ViewBindings.findChildViewById(dialogView, R.id.linkfecth_ok_button);
                    if (okButton != null) {
                        TextView urlTextView = (TextView) ViewBindings.findChildViewById(dialogView, R.id.linkfecth_url_textview);
                        if (urlTextView != null) {
                            AlertDialog dialog = new AlertDialog.Builder(this.requireContext()).create();
                            // Touching outside and pressing back both leave the dialog open, so it
                            // closes only through its two buttons.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            Window window = dialog.getWindow();
                            if (window != null) {
                                // The transparent window background means only the inflated card
                                // is drawn, without the default dialog backdrop.
                                window.setBackgroundDrawable(new ColorDrawable(0));
                            }
                            // The cast requires the layout's root to be a MaterialCardView; any
                            // other root type throws ClassCastException here.
                            dialog.setView((MaterialCardView) dialogView);
                            urlTextView.setText(url);
                            cancelButton.setOnClickListener(new DialogOkListener(dialog, 0));
                            okButton.setOnClickListener(new LinkConfirmListener( this, url, dialog, 1));
                            // Any exception from show() is caught and the method returns with the
                            // dialog not shown.
                            try {
                                dialog.show();
                                return;
                            } catch (Exception e) {
                                return;
                            }
                        }
                        missingId = R.id.linkfecth_url_textview;
                    } else {
                        missingId = R.id.linkfecth_ok_button;
                    }
                } else {
                    missingId = R.id.linkfecth_cancel_button;
                }
            } else {
                missingId = R.id.linearLayout2;
            }
        } else {
            missingId = R.id.appCompatTextView;
        }
        // Reached only after a failed lookup; missingId then holds the id of the first absent
        // view.
        String resourceName = dialogView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    /**
     * Page 2 shows search and sort and uses the pro_2 icon; every other page hides them and uses
     * premium. It reads the pager's current item, so it must run after the pager has moved.
     */
    public final void updateProIcon() {
        ImageView imageView;
        Context context;
        int drawableId;
        if (getBinding().content.viewPager.getCurrentItem() == 2) {
            getBinding().content.searchButton.setVisibility(View.VISIBLE);
            getBinding().content.sortButton.setVisibility(View.VISIBLE);
            imageView = getBinding().content.proIcon;
            context = requireContext();
            drawableId = R.drawable.pro_2;
        }
        else {
            getBinding().content.searchButton.setVisibility(View.GONE);
            getBinding().content.sortButton.setVisibility(View.GONE);
            imageView = getBinding().content.proIcon;
            context = requireContext();
            drawableId = R.drawable.premium;
        }
        imageView.setImageDrawable(ContextCompat.getDrawable(context,drawableId));
    }
    /**
     * Restyles the tab icons for page pos. When huged is true, pos is ignored and page 0's styling
     * is applied, as it is for any pos outside 0..2. Only page 1 calls toggleUpdates(true), and
     * only page 2 leaves the search bar open and fills the downloads icon. Example:
     * selectTab(1,false) hides search, enables updates, and sets home, progress_filled and
     * downloaded.
     */
    public final void selectTab(int pos,boolean huged)
    {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The keyboard is hidden on every call before any branch runs, even when moving to
            // page 2 where the search bar stays.
            KeyboardUtils.INSTANCE.hideKeyboard(activity);
        }
        TabLayout.Tab downloadsTab;
        if (huged) {
            hideSearchBar();

            ProgressFragment.Companion.getInstance().toggleUpdates(false);
            TabLayout.Tab homeTab = getBinding().content.tabLayout.getTabAt(0);
            if (homeTab != null) {
                homeTab.setIcon(R.drawable.home_filled);
            }
            TabLayout.Tab progressTab = getBinding().content.tabLayout.getTabAt(1);
            if (progressTab != null) {
                progressTab.setIcon(R.drawable.progress);
            }
            downloadsTab = getBinding().content.tabLayout.getTabAt(2);
            // Each branch returns early if the downloads tab is missing, so the shared setIcon at
            // the end never gets null; missing home or progress tabs are just skipped.
            if (downloadsTab == null) {
                return;
            }
        } else if (pos != 0) {
            if (pos != 1) {
                if (pos != 2) {
                    hideSearchBar();
                    ProgressFragment.Companion.getInstance().toggleUpdates(false);
                    TabLayout.Tab homeTab = getBinding().content.tabLayout.getTabAt(0);
                    if (homeTab != null) {
                        homeTab.setIcon(R.drawable.home_filled);
                    }
                    TabLayout.Tab progressTab = getBinding().content.tabLayout.getTabAt(1);
                    if (progressTab != null) {
                        progressTab.setIcon(R.drawable.progress);
                    }
                    downloadsTab = getBinding().content.tabLayout.getTabAt(2);
                    if (downloadsTab == null) {
                        return;
                    }
                } else {
                    ProgressFragment.Companion.getInstance().toggleUpdates(false);
                    TabLayout.Tab homeTab = getBinding().content.tabLayout.getTabAt(0);
                    if (homeTab != null) {
                        homeTab.setIcon(R.drawable.home);
                    }
                    TabLayout.Tab progressTab = getBinding().content.tabLayout.getTabAt(1);
                    if (progressTab != null) {
                        progressTab.setIcon(R.drawable.progress);
                    }
                    TabLayout.Tab downloadedTab = getBinding().content.tabLayout.getTabAt(2);
                    if (downloadedTab == null) {
                        return;
                    }
                    // Page 2 sets its own filled icon and returns, so it is the one branch that
                    // skips the shared setIcon below.
                    downloadedTab.setIcon(R.drawable.downlaoded_filled);
                    return;
                }
            } else {
                hideSearchBar();
                ProgressFragment.Companion.getInstance().toggleUpdates(true);
                TabLayout.Tab homeTab = getBinding().content.tabLayout.getTabAt(0);
                if (homeTab != null) {
                    homeTab.setIcon(R.drawable.home);
                }
                TabLayout.Tab progressTab = getBinding().content.tabLayout.getTabAt(1);
                if (progressTab != null) {
                    progressTab.setIcon(R.drawable.progress_filled);
                }
                downloadsTab = getBinding().content.tabLayout.getTabAt(2);
                if (downloadsTab == null) {
                    return;
                }
            }
        } else {
            hideSearchBar();
            ProgressFragment.Companion.getInstance().toggleUpdates(false);
            TabLayout.Tab homeTab = getBinding().content.tabLayout.getTabAt(0);
            if (homeTab != null) {
                homeTab.setIcon(R.drawable.home_filled);
            }
            TabLayout.Tab progressTab = getBinding().content.tabLayout.getTabAt(1);
            if (progressTab != null) {
                progressTab.setIcon(R.drawable.progress);
            }
            downloadsTab = getBinding().content.tabLayout.getTabAt(2);
            if (downloadsTab == null) {
                return;
            }
        }
        downloadsTab.setIcon(R.drawable.downloaded);
    }

    /**
     * Does nothing unless the search field is visible. Clearing the text comes last and fires the
     * search watcher, which restores the search icon and resets the downloaded filter to "".
     */
    public final void hideSearchBar() {
        if (getBinding().content.searchInput.getVisibility() == View.VISIBLE) {
            getBinding().content.searchButton.setVisibility(View.VISIBLE);
            getBinding().content.proIcon.setVisibility(View.GONE);
            getBinding().content.sortButton.setVisibility(View.VISIBLE);
            getBinding().content.searchInput.setVisibility(View.GONE);
            getBinding().content.titleView.setVisibility(View.VISIBLE);
            getBinding().content.searchInput.setText("");
        }
    }

    // end of Class
}
