/*
 * Drives the app's screens under Robolectric once the launcher has stored the quiz from the local
 * server: play, categories, category detail, levels, help dialogs and sharing. Screens are built
 * directly with their extras or from the intent the previous screen started, and the dialog
 * helpers act on the latest dialog shown. flag() marks questions as shown without playing them,
 * since screens open only such questions.
 */
package com.daldevex.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.daldevex.rm.adapters.AlternativeAdapter;
import com.daldevex.rm.adapters.CategoryDetailAdapter;
import com.daldevex.rm.models.CategoryModel;

import io.realm.Realm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends QuizTestBase {

    /**
     * Opens play at a given question id through the question extra, as the level and category
     * screens do.
     */
    private static QuestionActivity question(int id) {
        return Robolectric.buildActivity(QuestionActivity.class,
                new Intent().putExtra("question", id)).setup().get();
    }

    private static void click(Object parent, int id) {
        find(parent, id).performClick();
    }

    /**
     * Root view of the latest dialog, so buttons in the result and help dialogs can be found by
     * id.
     */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Types an answer and presses verify, the path for questions without alternatives.
     */
    private static void answer(QuestionActivity play, String answer) {
        ((EditText) find(play, R.id.edtAnswerQuestion)).setText(answer);
        click(play, R.id.btnVerifyQuestion);
    }

    @Test
    public void launcherLoadsTheQuizThenOpensPlayAndCategories() throws Exception {
        // launch returns only once questions are stored, so play can open at the first level.
        MainActivity main = launch();
        click(main, R.id.btnPlay);
        QuestionActivity play = next(main, QuestionActivity.class);
        assertEquals("NIVEL 1", text(play, R.id.txtTitleQuestion));
        assertEquals("¿En qué año llegó Colón a América?", text(play, R.id.txtQuestion));
        click(main, R.id.btnCategory);
        CategoryActivity categories = next(main, CategoryActivity.class);
        assertEquals("Historia", text(cell(categories, R.id.recyclerCategory, 0), R.id.txtNameCategory));
        assertEquals("Ciencia", text(cell(categories, R.id.recyclerCategory, 1), R.id.txtNameCategory));
    }

    @Test
    public void categoriesLoadWhenNothingIsStoredAndOpenTheTappedOne() throws Exception {
        // No launch: the category screen loads the quiz itself when nothing is stored, so the test
        // waits for both categories.
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        await(() -> Realm.getDefaultInstance().where(CategoryModel.class).findAll().size() == 2);
        assertEquals("La naturaleza y sus leyes", text(cell(categories, R.id.recyclerCategory, 1), R.id.txtDescCategory));
        cell(categories, R.id.recyclerCategory, 1).performClick();
        // The tapped row passes its category id, 2 for Ciencia, as the category extra.
        assertEquals(2, shadowOf(categories).getNextStartedActivity().getIntExtra("category", -1));
        click(categories, R.id.imgCloseCategory);
        assertTrue(categories.isFinishing());
    }

    @Test
    public void aFailedLoadIsToldInAToast() throws Exception {
        // A path the server answers with 404 makes the load fail.
        System.setProperty("quiz.api", api + "nada/");
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> "No se pudo cargar el quiz".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void categoryDetailOpensOnlyFlaggedQuestions() throws Exception {
        launch();
        // Only question 2 is flagged, so the first cell, question 1, stays locked while the second
        // opens question 2.
        flag(2);
        CategoryDetailActivity detail = Robolectric.buildActivity(CategoryDetailActivity.class,
                new Intent().putExtra("category", 1)).setup().get();
        assertEquals("Historia", text(detail, R.id.txtTitleCategoryDetail));
        assertEquals("3", text(cell(detail, R.id.recyclerCategoryLevel, 2), R.id.txtLevelList));
        cell(detail, R.id.recyclerCategoryLevel, 0).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        cell(detail, R.id.recyclerCategoryLevel, 1).performClick();
        assertEquals(2, shadowOf(detail).getNextStartedActivity().getIntExtra("question", -1));
        // A recycled cell that showed a completed question is bound to one that is not.
        RecyclerView grid = (RecyclerView) find(detail, R.id.recyclerCategoryLevel);
        RecyclerView.ViewHolder flagged = grid.findViewHolderForAdapterPosition(1);
        ((CategoryDetailAdapter) grid.getAdapter()).onBindViewHolder((CategoryDetailAdapter.ViewHoldercategoryDet) flagged, 0);
        assertNull(flagged.itemView.getBackground());
    }

    @Test
    public void playAnswersChoicesAndTypedQuestionsLevelByLevel() throws Exception {
        launch();
        // With no extra and nothing flagged, play starts at the first question, which has
        // alternatives; row 0 is the right one.
        QuestionActivity play = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        cell(play, R.id.recyclerAlternative, 0).performClick();
        click(dialog(), R.id.btnNextLevel);
        assertEquals("NIVEL 2", text(play, R.id.txtTitleQuestion));
        // The second question is typed, so the choices area is hidden.
        assertEquals(View.GONE, play.findViewById(R.id.linearChoiceAnswer).getVisibility());
        answer(play, "Inca");
        click(dialog(), R.id.btnNextLevel);
        assertEquals("NIVEL 3", text(play, R.id.txtTitleQuestion));
        // The third question carries an image, so its image view is shown.
        assertEquals(View.VISIBLE, play.findViewById(R.id.imgQuestionShow).getVisibility());
    }

    @Test
    public void wrongOrBlankAnswersDoNotAdvance() throws Exception {
        launch();
        QuestionActivity typed = question(2);
        // A blank answer gets a toast and no result dialog; inca for Inca is wrong, so the
        // comparison keeps case and the try-again dialog appears.
        answer(typed, " ");
        assertEquals(typed.getString(R.string.input_answer), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        answer(typed, "inca");
        assertTrue(dialog().findViewById(R.id.btnAgainLevel).isShown());
        QuestionActivity choices = question(1);
        // Row 1 is a wrong choice; trying again keeps the player on level 1.
        cell(choices, R.id.recyclerAlternative, 1).performClick();
        click(dialog(), R.id.btnAgainLevel);
        assertEquals("NIVEL 1", text(choices, R.id.txtTitleQuestion));
    }

    @Test
    public void theLastRightAnswerEndsTheQuiz() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source is given a duration of 100 ms, and each created player is recorded so
        // its state can be checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        launch();
        // Question 6 is the last, so a right answer followed by next level finishes play with the
        // all-done toast.
        QuestionActivity play = question(6);
        answer(play, "8");
        // The success sound's player is released once it has played.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Idling one second outlasts the 100 ms duration, and END is the state a released player
        // reaches.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        click(dialog(), R.id.btnNextLevel);
        assertEquals(play.getString(R.string.message_all), ShadowToast.getTextOfLatestToast());
        assertTrue(play.isFinishing());
    }

    @Test
    public void playWithoutExtraResumesAtTheLastFlaggedQuestion() throws Exception {
        launch();
        // With questions 1 to 3 flagged, play resumes at level 3; once all six are flagged, it
        // says they are done and starts over at level 1.
        flag(1, 2, 3);
        QuestionActivity play = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        assertEquals("NIVEL 3", text(play, R.id.txtTitleQuestion));
        flag(4, 5, 6);
        play = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        assertEquals("Ya terminaste todos los niveles. Felicidades", ShadowToast.getTextOfLatestToast());
        assertEquals("NIVEL 1", text(play, R.id.txtTitleQuestion));
    }

    @Test
    public void anAdWatchedToTheEndRevealsTheAnswer() throws Exception {
        launch();
        QuestionActivity typed = question(2);
        // Watching the ad from the help dialog closes it, types the answer in for a typed question
        // and toasts it.
        click(typed, R.id.imgHelpQuestion);
        Dialog help = ShadowDialog.getLatestDialog();
        click(dialog(), R.id.btnViewAds);
        assertFalse(help.isShowing());
        assertEquals("Inca", text(typed, R.id.edtAnswerQuestion));
        assertEquals("La respuesta es: Inca", ShadowToast.getTextOfLatestToast());

        QuestionActivity choices = question(1);
        // Wrong row 2 brings the failure dialog, whose help button leads to the ad; afterwards the
        // right row is colored colorThird and the others differently.
        cell(choices, R.id.recyclerAlternative, 2).performClick();
        click(dialog(), R.id.btnHelpFailed);
        click(dialog(), R.id.btnViewAds);
        GradientDrawable right = (GradientDrawable) cell(choices, R.id.recyclerAlternative, 0).getBackground();
        GradientDrawable wrong = (GradientDrawable) cell(choices, R.id.recyclerAlternative, 1).getBackground();
        assertEquals(choices.getResources().getColor(R.color.colorThird), right.getColor().getDefaultColor());
        assertTrue(wrong.getColor().getDefaultColor() != right.getColor().getDefaultColor());
        // A recycled row that was highlighted as right is bound to a wrong alternative.
        RecyclerView list = (RecyclerView) find(choices, R.id.recyclerAlternative);
        RecyclerView.ViewHolder highlighted = list.findViewHolderForAdapterPosition(0);
        ((AlternativeAdapter) list.getAdapter()).onBindViewHolder((AlternativeAdapter.ViewHolderAlternative) highlighted, 1);
        // Binding has to set the color for every row, not only the right one, or the old highlight
        // would stay.
        assertEquals(wrong.getColor().getDefaultColor(), ((GradientDrawable) highlighted.itemView.getBackground()).getColor().getDefaultColor());

        click(choices, R.id.imgHelpQuestion);
        help = ShadowDialog.getLatestDialog();
        // Declining the ad only closes the help dialog.
        click(dialog(), R.id.btnNoThanks);
        assertFalse(help.isShowing());
    }

    @Test
    public void levelsOpenFlaggedAndFirstLevelQuestions() throws Exception {
        launch();
        QuestionActivity play = question(3);
        // The level icon finishes play and opens the level list.
        click(play, R.id.imgLevelView);
        assertTrue(play.isFinishing());
        LevelsActivity levels = next(play, LevelsActivity.class);
        // Only question 3 has been shown, so row 1 stays locked while row 2 opens question 3 and
        // finishes the list.
        cell(levels, R.id.recyclerLevel, 1).performClick();
        assertNull(shadowOf(levels).getNextStartedActivity());
        cell(levels, R.id.recyclerLevel, 2).performClick();
        assertEquals(3, shadowOf(levels).getNextStartedActivity().getIntExtra("question", -1));
        assertTrue(levels.isFinishing());
        // A fresh list still opens row 0, question 1, although it was never shown.
        levels = Robolectric.buildActivity(LevelsActivity.class).setup().get();
        cell(levels, R.id.recyclerLevel, 0).performClick();
        assertEquals(1, shadowOf(levels).getNextStartedActivity().getIntExtra("question", -1));
    }

    @Test
    public void shareSendsTheMessageAsText() throws Exception {
        launch();
        Activity play = question(1);
        // The action is ACTION_SEND itself, so the share intent is started as is, not wrapped in a
        // chooser.
        click(play, R.id.imgShareQuestion);
        Intent share = shadowOf(play).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(play.getString(R.string.message), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
