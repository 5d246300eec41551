/*
 * Checks that the package's launcher intent starts AppActivity and that its content is the
 * cocos2d-x GL view. It also checks that the activity is stored where PluginManager and
 * AppActivity hand it out.
 */
package com.elnono.xmrun;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import cocos2dx.cpp.AppActivity;

import com.elnono.utils.PluginManager;

import java.lang.reflect.Field;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Resolves the launcher activity from the manifest instead of naming AppActivity, so a
     * launcher that points elsewhere fails the cast; setup() takes the activity through create,
     * start and resume.
     */
    static AppActivity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.elnono.xmrun");
        Class<? extends Activity> launched =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (AppActivity) Robolectric.buildActivity(launched, intent).setup().get();
    }

    @Test
    public void launcherStartsTheGameActivity() throws Exception {
        AppActivity activity = launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // m_activity is static, hence get(null).
        Field held = PluginManager.class.getDeclaredField("m_activity");
        held.setAccessible(true);
        assertSame(activity, held.get(null));
        assertSame(activity, AppActivity.getActivity());
    }
}
