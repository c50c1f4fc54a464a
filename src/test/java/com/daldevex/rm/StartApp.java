package com.daldevex.rm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevex.rm.models.CategoryModel;
import com.daldevex.rm.models.QuestionModel;

import io.realm.Realm;

import org.junit.Test;

/**
 * The start for a user (see README): the app's launcher under Robolectric, loading the quiz from
 * the quiz API stand-in. Not part of the test run.
 */
public class StartApp extends QuizTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("Quiz API stand-in at " + api);
        MainActivity main = launch();
        System.out.println("Screen shows:");
        print(main.getWindow().getDecorView());
        Realm realm = Realm.getDefaultInstance();
        System.out.println("Stored: " + realm.where(CategoryModel.class).findAll().size() + " categories, "
                + realm.where(QuestionModel.class).findAll().size() + " questions");
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) System.out.println("  [" + ((TextView) view).getText() + "]");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
