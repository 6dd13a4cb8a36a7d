package net.brineza;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.squareup.otto.Subscribe;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import net.brineza.helper.VPlayActivity;
import net.brineza.plugins.soomla.StoreItem;

/**
 * The Qt host as the tests run it: VPlayActivity started from the manifest, its natives answered
 * by {@link Natives}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "net.brineza", shadows = { Natives.Utils.class, Natives.AdMob.class, Natives.Banner.class,
        Natives.Interstitial.class, Natives.NativeAd.class, Natives.Rewarded.class, Natives.Store.class,
        Natives.AdService.class, Natives.VideoService.class })
public abstract class HostTest {
    protected ActivityController<VPlayActivity> host;
    protected VPlayActivity activity;

    @Before
    public void startHost() throws Exception {
        // Runs before the activity is built, so the caches are filled before anything registers a
        // StoreItem with an otto bus.
        ottoSeesPublicSubscribers(StoreItem.class);
        // FileProvider keeps the folders of the first test's app; each test has folders of its own.
        ((Map<?, ?>) staticField(FileProvider.class, "sCache")).clear();
        // Both are static and shared, so each test starts with no calls and no answers.
        Natives.calls.clear();
        Natives.answers.clear();
        // setup() runs create through resume, so VPlayHelper is already created and items made in
        // a test get onPluginCreate at once.
        host = Robolectric.buildActivity(VPlayActivity.class).setup();
        activity = host.get();
    }

    /** The activity ends as on a device, so the plugin items of this test are destroyed. */
    @After
    public void stopHost() {
        // host is null if startHost failed before building it. Destroy clears VPlayHelper's
        // created flag and removes the plugin items, which matters because VPlayHelper lives for
        // the whole process.
        if (host != null) host.pause().stop().destroy();
    }

    /**
     * Instrumenting a class keeps a private copy of each method with its annotations, which otto
     * refuses; its caches are filled with the public subscribers instead.
     */
    @SuppressWarnings("unchecked")
    private static void ottoSeesPublicSubscribers(Class<?> listener) throws Exception {
        // Same shape as otto's cache: event type to its handler methods.
        Map<Class<?>, Set<Method>> subscribers = new HashMap<Class<?>, Set<Method>>();
        for (Method method : listener.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(Subscribe.class) || !Modifier.isPublic(method.getModifiers())) continue;
            // A subscriber has exactly one parameter, the event type that keys the map.
            if (!subscribers.containsKey(method.getParameterTypes()[0]))
                subscribers.put(method.getParameterTypes()[0], new HashSet<Method>());
            subscribers.get(method.getParameterTypes()[0]).add(method);
        }
        Class<?> finder = Class.forName("com.squareup.otto.AnnotatedHandlerFinder");
        ((Map<Class<?>, Object>) staticField(finder, "PRODUCERS_CACHE")).put(listener, new HashMap<Class<?>, Method>());
        ((Map<Class<?>, Object>) staticField(finder, "SUBSCRIBERS_CACHE")).put(listener, subscribers);
    }

    private static Object staticField(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // Null receiver, because only static fields are read.
        return field.get(null);
    }

    /** Runs what the main looper has due, delayed permission requests (100 ms) included. */
    protected static void idle() {
        // Advances the clock by 100 ms and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
