package com.misalia.android;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.misalia.android.audio.route.BluetoothRouter;
import com.misalia.android.bootstrap.ActivityRegistry;
import com.misalia.android.bootstrap.AppBootstrapper;
import com.misalia.android.bootstrap.AppLifecycleObserver;
import com.misalia.android.common.helpers.DeviceUtils2;
import com.misalia.android.common.helpers.EmojiTextReplacer;
import com.misalia.android.common.parse.GlobalPartyObject;
import com.misalia.android.common.parse.InviteRecommendation;
import com.misalia.android.common.parse.ParsePartyInfo;
import com.misalia.android.common.parse.RecentSongObject;
import com.misalia.android.common.parse.RecommendedProfileObject;
import com.misalia.android.common.parse.UserProfile;
import com.misalia.android.di.AppInjector;
import com.misalia.android.di.AppModule;
import com.misalia.android.di.DaggerAppInjector;
import com.misalia.shared.model.configuration.AppConfiguration;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.model.environment.Environment;
import com.misalia.shared.model.environment.Environments;
import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.config.DefaultScratchConfiguration;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.jaredrummler.android.device.DeviceName;
import com.misalia.ampplayer.AmpPlayer;
import com.parse.Parse;
import com.parse.ParseObject;
import com.parse.ParseUser;
import app.configuration.OnlineConfigurationManager;
import app.platform.AppMode;
import app.shared.SharedContainerHolder;

/**
 * The app's Application. onCreate builds the injector over AppModule and the parts that live as
 * long as the process; the bootstraps that fill the shared container run later, when the launch
 * screen calls getBootstrapper().initialize().
 */
public class AmpApplication extends Application {

    private static AmpApplication instance;

    /**
     * The injector; read as DeviceName property from Kotlin, through getAppComponent() from Java.
     */
    public static AppInjector appComponent;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final AppLifecycleObserver lifecycleObserver = new AppLifecycleObserver();

    private final ActivityRegistry activityRegistry = new ActivityRegistry();

    private final AppBootstrapper bootstrapper = new AppBootstrapper(activityRegistry);

    private BluetoothRouter bluetoothRouter;

    private EmojiTextReplacer emojiProvider;

    private final ValueSubject<DeviceName.DeviceInfo> deviceInfo = new ValueSubject<>(true);

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // SCRATCH (JSON, timers, logging) must be configured before anything reads JSON.
        ScratchConfiguration.configure(new DefaultScratchConfiguration());
        initializeParse();
        try {
            AmpPlayer.init(this);
        } catch (IllegalStateException alreadyMade) {
            // One player a process: a host that makes the application again (Robolectric does,
            // once a test) keeps the first.
        }
        appComponent = DaggerAppInjector.builder().appModule(new AppModule(this)).build();
        appComponent.inject(this);
        registerActivityLifecycleCallbacks(lifecycleObserver);
        bluetoothRouter = new BluetoothRouter();
        bluetoothRouter.registerReceivers(this);
        // The device's market name from DeviceName's own list; its online lookup (an outside host) is not used.
        deviceInfo.onNext(new DeviceName.DeviceInfo(Build.MANUFACTURER, DeviceName.getDeviceName(), Build.DEVICE, Build.MODEL));
    }

    /**
     * The Parse objects of the app and the environment's Parse server; Parse users, installations
     * and queries all need this before their first use.
     */
    private void initializeParse() {
        ParseObject.registerSubclass(UserProfile.class);
        ParseObject.registerSubclass(ParsePartyInfo.class);
        ParseObject.registerSubclass(GlobalPartyObject.class);
        ParseObject.registerSubclass(RecentSongObject.class);
        ParseObject.registerSubclass(InviteRecommendation.class);
        ParseObject.registerSubclass(RecommendedProfileObject.class);
        final Environment environment = getEnvironment();
        // Before anyone signs in, the current user is an anonymous one that is saved on first use.
        ParseUser.enableAutomaticUser();
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(environment.parseApplicationId())
                .server(environment.parseBaseURL())
                // The profile and its settings are pinned (ProfileHelper), which needs the local datastore.
                .enableLocalDataStore()
                .build());
    }

    public static AmpApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static AppInjector getAppComponent() {
        return appComponent;
    }

    /**
     * Runs the task at once when called on the main thread, else posts it there.
     */
    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public static Environment getEnvironment() {
        return DeviceUtils2.isProdEnvironment() ? Environments.PROD : Environments.DEV;
    }

    public static synchronized EmojiTextReplacer getEmojiProvider() {
        if (instance.emojiProvider == null) {
            instance.emojiProvider = new EmojiTextReplacer(getContext());
        }
        return instance.emojiProvider;
    }

    public static Observable<OnlineConfiguration> getOnlineConfiguration() {
        return SharedContainerHolder.sharedContainer().getInstance(OnlineConfigurationManager.class).getConfigurationObservable();
    }

    public static AppConfiguration getAppConfiguration() {
        return SharedContainerHolder.sharedContainer().getInstance(OnlineConfigurationManager.class).getConfiguration().appConfiguration();
    }

    public static AppMode getEnvironmentApplication() {
        return getEnvironment().application();
    }

    /**
     * The device's marketed name and maker, set in onCreate.
     */
    public static Observable<DeviceName.DeviceInfo> getDeviceInfo() {
        return instance.deviceInfo;
    }

    public static AppBootstrapper getBootstrapper() {
        return instance.bootstrapper;
    }

    /**
     * True once the bootstraps have run.
     */
    public static boolean isInitialized() {
        return instance.bootstrapper.isInitialized();
    }

    public static boolean isBootstrapped() {
        return isInitialized();
    }

    public static ActivityRegistry getActivityRegistry() {
        return instance.activityRegistry;
    }

    public static BluetoothRouter getBluetoothRoutingListener() {
        return instance.bluetoothRouter;
    }

    public static void addLifecycleListener(AppLifecycleObserver.Listener listener) {
        instance.lifecycleObserver.addListener(listener);
    }

    public static void removeLifecycleListener(AppLifecycleObserver.Listener listener) {
        instance.lifecycleObserver.removeListener(listener);
    }

    public static boolean isInBackground() {
        return instance.lifecycleObserver.isInBackground();
    }
}
