/*
 * Asks for Android runtime permissions through a PermissionsFragment that is found or added by tag
 * on first use and cached in a lazy holder. ensureEach runs its work through a guideline hook
 * loaded by reflection. If a shared-preferences flag shows a request was made before, it only
 * reports current grant state; otherwise it requests and sets the flag. requestPermissions reports
 * already granted and revoked permissions through onNext and passes to the fragment only those
 * that are neither granted, revoked nor still pending. Below API 23 every permission counts as
 * granted and nothing is requested.
 */
package com.u2020.sdk.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.obmenia.sdk.utils.SPUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class Permissions {

    private static final String FRAGMENT_TAG = "permissions";
    /**
     * Package-visible holder whose first get() finds or adds the fragment; every later call
     * returns that same instance.
     */
    LazyValue<PermissionsFragment> fragmentHolder;

    public Permissions(Activity activity) {
        this.fragmentHolder = createFragmentHolder(activity.getFragmentManager());
    }

    /**
     * Below API 17 there is no child fragment manager, so the fragment's own manager holds it there.
     */
    public Permissions(Fragment fragment) {
        if (isJellyBeanMR1()) {
            this.fragmentHolder = createFragmentHolder(fragment.getChildFragmentManager());
        } else {
            this.fragmentHolder = createFragmentHolder(fragment.getFragmentManager());
        }
    }

    /*==============================外部方法==================================*/
    public void ensureEach(PermissionsObserver observer, String... permissions) {
        showGuideline(fragmentHolder.get().getActivity(), new Runnable() {
            @Override
            public void run() {
                // The flag is one app-wide key, not per permission, so after any earlier request
                // this branch never shows a system dialog and only checks the current state.
                if (isRequested(fragmentHolder.get().getActivity())) {
                    boolean granted = true;
                    for (String permission : permissions) {
                        // The &= keeps granted true only if every permission passes; an empty list
                        // leaves it true.
                        granted &= isGranted(permission);
                    }
                    // onComplete is called whether or not all are granted, and always before
                    // onGranted.
                    observer.onComplete("");
                    if (granted) {
                        observer.onGranted();
                    }
                } else {
                    requestPermissions(observer, permissions);
                    // The flag is set as soon as the request is started, without waiting for the
                    // user's answer.
                    setRequested(fragmentHolder.get().getActivity());
                }
            }
        });
    }

    /*==============================外部方法==================================*/

    /*==============================内部方法==================================*/
    private void requestPermissions(PermissionsObserver observer, String... permissions) {
        // Below API 23, or with no permissions given, nothing is requested and the observer hears
        // at once that all are granted.
        if (isMarshMallow() && permissions != null && permissions.length != 0) {
            // With a null observer, setObserver is not called.
            if (observer != null) {
                fragmentHolder.get().setObserver(observer);
            }
            List<String> unknownPermissions = new ArrayList<>();
            StringBuilder permissionBuilder = new StringBuilder();

            for (String permission : permissions) {
                fragmentHolder.get().log("Requesting permission " + permission);
                if (this.isGranted(permission)) {
                    // Already granted, post result
                    Permission p = new Permission(permission, true, false);
                    if (observer != null) {
                        observer.onNext(p);
                    }
                } else {
                    // Every permission not granted, revoked ones included, goes into this comma
                    // list, which is used only to test whether anything is missing.
                    if (permissionBuilder.length() == 0) {
                        permissionBuilder.append(permission);
                    } else {
                        permissionBuilder.append(",").append(permission);
                    }

                    if (isRevoked(permission)) {
                        fragmentHolder.get().log("Requesting permission isRevoked" + permission);
                        if (observer != null) {
                            observer.onNext(new Permission(permission, false, false));
                        }
                    } else {
                        // A permission whose request is still pending is not asked for again. If
                        // every missing permission is pending, unknownPermissions stays empty, so
                        // onComplete fires at once without onGranted.
                        if (!fragmentHolder.get().isPending(permission)) {
                            unknownPermissions.add(permission);
                            fragmentHolder.get().markPending(permission);
                        }
                    }
                }
            }
            // Completion is reported here only when there is nothing new to ask for, and granted
            // only when none is missing.
            if (unknownPermissions.isEmpty()) {
                if (observer != null) {
                    observer.onComplete("");
                    if (permissionBuilder.length() == 0) {
                        observer.onGranted();
                    }
                }
                return;
            }
            String[] unknownPermissionsArray = unknownPermissions.toArray(new String[0]);
            this.requestFromFragment(unknownPermissionsArray);
        } else if (observer != null) {
            observer.onComplete("");
            observer.onGranted();
        }
    }

    private void requestFromFragment(String[] permissions) {
        // Nothing is requested below API 23 or when no holder exists.
        if (isMarshMallow() && fragmentHolder != null) {
            fragmentHolder.get().log("requestPermissionsFromFragment " + TextUtils.join(", ", permissions));
            fragmentHolder.get().requestPermissions(permissions);
        }
    }

    private LazyValue<PermissionsFragment> createFragmentHolder(final FragmentManager manager) {
        return new LazyValue<PermissionsFragment>() {

            private PermissionsFragment fragment;

            @Override
            public PermissionsFragment get() {
                return fetch();
            }

            // Synchronized so that concurrent first calls create a single fragment; logging is
            // switched on only when it is created.
            public synchronized PermissionsFragment fetch() {
                if (fragment == null) {
                    fragment = findOrAddFragment(manager);
                    fragment.setLogging(true);
                }
                return fragment;
            }
        };
    }

    private PermissionsFragment findOrAddFragment(FragmentManager manager) {
        // Looking up by tag reuses a fragment that is already attached to this manager instead of
        // adding a second one.
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        boolean isNewInstance = fragment == null;
        if (isNewInstance) {
            fragment = new PermissionsFragment();
            FragmentTransaction transaction = manager.beginTransaction()
                    .add(fragment, FRAGMENT_TAG);
            // From API 24 the add is committed synchronously. Older versions commit and then run
            // pending transactions, so the fragment is attached before it is returned. Allowing
            // state loss keeps the commit from throwing after the state has been saved.
            if (isNougat()) {
                transaction.commitNowAllowingStateLoss();
            } else {
                transaction.commitAllowingStateLoss();
                manager.executePendingTransactions();
            }
        }
        return fragment;
    }
    /*==============================内部方法==================================*/

    /*==============================公开监测方法==================================*/
    public boolean isGranted(String permission) {
        // Below API 23 this is always true, without touching the fragment.
        return !isMarshMallow() || (fragmentHolder.get().isGranted(permission));
    }


    public boolean isRevoked(String permission) {
        // Below API 23 this is always false.
        return isMarshMallow() && (fragmentHolder.get().isRevoked(permission));
    }
    /*==============================公开监测方法==================================*/

    /*==============================工具方法==================================*/
    public static boolean isMarshMallow() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
    }

    public static boolean isNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

    }

    public static boolean isJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isRequested(Context activity) {
        // Defaults to false when the key has never been written.
        return (boolean) SPUtils.get(activity, "PermissionsRequested", false);
    }

    public static void setRequested(Context activity) {
        SPUtils.put(activity, "PermissionsRequested", true);
    }
    /*==============================工具方法==================================*/

    /*===============================入口==========================================*/
    private void showGuideline(final Activity context, final Runnable runnable) {
        try {
            // The guideline class and its showOnlyBySdk(Activity, Runnable) method are looked up
            // by name, and the method is called statically with a null receiver.
            Class pGuide = Class.forName("com.obmenia.sdk.permission.ProtocolGuideline");
            Class pRunnable = Class.forName("java.lang.Runnable");
            Method method = pGuide.getMethod("showOnlyBySdk", Activity.class, pRunnable);
            // Every call made through the proxy runs the given runnable and returns null. If
            // lookup or invocation throws, the Throwable is caught and ignored, and the runnable
            // is not run from here.
            method.invoke(null, context, Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{pRunnable}, new InvocationHandler() {
                @Override
                public Object invoke(Object obj, Method method, Object[] args) {
                    runnable.run();
                    return null;
                }
            }));
        } catch (Throwable t) {
        }
    }
    /*===============================入口==========================================*/

    @FunctionalInterface
    public interface LazyValue<V> {

        /**
         * Returns the held value; the holder from createFragmentHolder creates it on the first
         * call.
         */
        V get();
    }
}
