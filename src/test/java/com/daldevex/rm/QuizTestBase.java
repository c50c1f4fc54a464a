package com.daldevex.rm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daldevex.rm.models.QuestionModel;

import io.realm.Realm;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quizapi.QuizApiServer;

/**
 * Each test starts with an empty Realm and the app pointed at the quiz API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class QuizTestBase {

    static String api;

    @Before
    public void pointAtStandIn() throws Exception {
        if (api == null) api = QuizApiServer.start();
        System.setProperty("quiz.api", api);
        Realm.getDefaultInstance().deleteAll();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Launches the app as a user does, and waits until the quiz is stored. */
    static MainActivity launch() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> Realm.getDefaultInstance().where(QuestionModel.class).findAll().size() > 0);
        return main;
    }

    /** Opens the screen that the activity started last. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The view with this id in an activity or under a view. */
    static View find(Object parent, int id) {
        View root = parent instanceof Activity ? ((Activity) parent).getWindow().getDecorView() : (View) parent;
        return root.findViewById(id);
    }

    static String text(Object parent, int id) {
        return ((TextView) find(parent, id)).getText().toString();
    }

    /** The row or cell at the position of the RecyclerView with this id. */
    static View cell(Object parent, int id, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) find(parent, id)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Flags the questions with these ids as shown, as playing them does. */
    static void flag(int... ids) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (int id : ids) realm.where(QuestionModel.class).equalTo("id", id).findFirst().setEstado(true);
        realm.commitTransaction();
    }
}
