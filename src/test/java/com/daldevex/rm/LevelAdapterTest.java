/*
 * Checks LevelAdapter alone, in a bare activity holding a RecyclerView of every stored category.
 * Each category row nests a list of its questions' levels, and tapping a level starts the question
 * screen with the question id only when that question is flagged.
 */
package com.daldevex.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daldevex.rm.adapters.LevelAdapter;
import com.daldevex.rm.models.CategoryModel;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LevelAdapterTest extends QuizTestBase {

    @Test
    public void aRowPerCategoryWhoseFlaggedQuestionsOpen() throws Exception {
        launch();
        // Only question 5 is flagged; per the assertions, it is Ciencia's second level, while the
        // first, level 4, stays locked.
        flag(5);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        // The id lets cell() find this list the same way it finds one inflated from a layout.
        list.setId(R.id.recyclerLevel);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new LevelAdapter(Realm.getDefaultInstance().where(CategoryModel.class).findAll(), activity));
        activity.setContentView(list);
        View ciencia = cell(activity, R.id.recyclerLevel, 1);
        assertEquals("Ciencia", text(ciencia, R.id.txtCategoryLevel));
        assertEquals("4", text(cell(ciencia, R.id.recyclerLevelList, 0), R.id.txtLevelList));
        cell(ciencia, R.id.recyclerLevelList, 0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        cell(ciencia, R.id.recyclerLevelList, 1).performClick();
        assertEquals(5, shadowOf(activity).getNextStartedActivity().getIntExtra("question", -1));
    }
}
