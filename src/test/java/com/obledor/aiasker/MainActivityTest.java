package com.obledor.aiasker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Starts the app with its launcher and prints the rows that the function list shows. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherShowsTheBackendsFunctions() throws Exception {
        TestBackend.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitFragmentThreads();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A RecyclerView makes its row views only during a layout pass, so the test forces one in
        // a 1080 by 1920 box; without it getChildCount could stay 0.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String row = ((TextView) list.getChildAt(i).findViewById(R.id.name)).getText() + " - "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.description)).getText();
            System.out.println(row);
            rows.add(row);
        }
        // getChildCount counts only rows laid out, so all three must fit in the 1920-pixel height.
        assertEquals(3, rows.size());
        assertEquals("Chat - Ask the AI anything", rows.get(0));
    }

    /** Waits for the threads that FunctionFragment started, then runs what they posted. */
    private static void awaitFragmentThreads() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Matches only Thread subclasses declared inside FunctionFragment; a plain Thread
            // running a lambda has no enclosing class and is not waited for.
            if (thread.getClass().getEnclosingClass() == FunctionFragment.class) thread.join();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rebuiltViewShowsTheFunctionsOnce() throws Exception {
        TestBackend.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentById(android.R.id.content);
        // Detach and attach rebuild the view but keep the fragment, so its view setup runs twice;
        // a count of 3, not 6, shows the rows were not added again.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
        awaitFragmentThreads();
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
