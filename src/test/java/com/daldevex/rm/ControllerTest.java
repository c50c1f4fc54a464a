/*
 * Tests CategoryController's three fetches against a local quiz server: the nested category list,
 * one category by id and the flat question list. Each test starts a request with a fresh
 * controller and a Result recorder, then idles the main looper until a callback fires. Tests
 * needing other data start a new server with inline JSON and point the quiz.api property at it;
 * the base class resets that property before each test.
 */
package com.daldevex.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.daldevex.rm.controllers.CategoryController;
import com.daldevex.rm.models.CategoryModel;
import com.daldevex.rm.models.QuestionModel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import quizapi.QuizApiServer;

public class ControllerTest extends QuizTestBase {

    /** What a callback was given, and through which method. */
    static class Result implements CategoryController.CategoryListCallback,
            CategoryController.CategoryDetailCallback, CategoryController.QuestionListCallback {
        /**
         * await polls this, so each callback must set it or the test fails after the wait runs
         * out.
         */
        String event;
        /**
         * Stays null for inEmpty and inError, which lets the missing-key test show that no partial
         * list was delivered.
         */
        Object value;

        public void inSuccess(ArrayList<CategoryModel> listCategory) {
            event = "inSuccess";
            value = listCategory;
        }

        public void inSuccess(CategoryModel categoryModel) {
            event = "inSuccess";
            value = categoryModel;
        }

        /**
         * Records its own spelling, inSucces, so a test can tell a question-list result from the
         * two inSuccess methods.
         */
        public void inSucces(ArrayList<QuestionModel> listQuestion) {
            event = "inSucces";
            value = listQuestion;
        }

        public void inEmpty() {
            event = "inEmpty";
        }

        public void inError(String e) {
            event = "inError";
        }
    }

    /**
     * The callback arrives through the main looper, so the test must idle that looper via await
     * rather than just sleep.
     */
    private static Result call(BiConsumer<CategoryController, Result> request) throws Exception {
        Result result = new Result();
        request.accept(new CategoryController(), result);
        await(() -> result.event != null);
        return result;
    }

    private static Result getCategory() throws Exception {
        return call((controller, result) -> controller.getCategory(RuntimeEnvironment.getApplication(), result));
    }

    private static Result getQuestions() throws Exception {
        return call((controller, result) -> controller.getQuestions(RuntimeEnvironment.getApplication(), result));
    }

    @Test
    public void getCategoryNestsQuestionsAndAlternatives() throws Exception {
        List<CategoryModel> categories = (List<CategoryModel>) getCategory().value;
        assertEquals(2, categories.size());
        CategoryModel ciencia = categories.get(1);
        assertEquals("#00796B", ciencia.getColor());
        assertEquals(3, ciencia.getListQuestion().size());
        assertEquals("Mercurio", ciencia.getListQuestion().get(1).getAlternatives().get(1).getAlternativa());
    }

    @Test
    public void getCategoryDropsEmptyCategoriesAndReportsFailures() throws Exception {
        // A category with every key but no questions counts as empty; one without descripcion,
        // imagen and color is an error, and so is an address the server answers with 404.
        System.setProperty("quiz.api", QuizApiServer.start(
                "[{'id': 9, 'nombre': 'Vacía', 'descripcion': '', 'imagen': '', 'color': '#000000', 'preguntas': []}]"));
        assertEquals("inEmpty", getCategory().event);
        System.setProperty("quiz.api", QuizApiServer.start("[{'id': 9, 'nombre': 'Sin descripción', 'preguntas': []}]"));
        assertEquals("inError", getCategory().event);
        System.setProperty("quiz.api", api + "nada/");
        assertEquals("inError", getCategory().event);
    }

    @Test
    public void detailCategoryGivesTheCategoryWithItsQuestions() throws Exception {
        CategoryModel category = new CategoryModel();
        category.setId(2);
        Result result = call((controller, r) -> controller.detailCategory(RuntimeEnvironment.getApplication(), category, r));
        CategoryModel detail = (CategoryModel) result.value;
        assertEquals("Ciencia", detail.getNombre());
        assertEquals("H2O", detail.getListQuestion().get(0).getRespuesta());
        assertNull(detail.getListQuestion().get(0).getAlternatives());
        assertEquals(3, detail.getListQuestion().get(1).getAlternatives().size());
    }

    @Test
    public void getQuestionsListsEveryQuestionFlat() throws Exception {
        List<QuestionModel> questions = (List<QuestionModel>) getQuestions().value;
        assertEquals(6, questions.size());
        assertEquals(6, questions.get(5).getLevel());
        // The server replaces {base} in its data with its own /api/ address, so the expected image
        // address is built the same way.
        assertEquals("{base}img/machu-picchu.png".replace("{base}", api), questions.get(2).getImagen());
        // With no categories at all, the question fetch still succeeds, with an empty list.
        System.setProperty("quiz.api", QuizApiServer.start("[]"));
        Result empty = getQuestions();
        assertEquals("inSucces", empty.event);
        assertEquals(0, ((List<?>) empty.value).size());
    }

    @Test
    public void getQuestionsGivesNoPartialListWhenAKeyIsMissing() throws Exception {
        // The second question has only an id, so parsing fails after the first question is
        // complete; the test expects an error and no list.
        System.setProperty("quiz.api", QuizApiServer.start("[{'preguntas': [{'id': 1, 'level': 1, 'pregunta': 'p',"
                + " 'respuesta': 'r', 'conimagen': false, 'conalternativa': false}, {'id': 2}]}]"));
        Result result = getQuestions();
        assertEquals("inError", result.event);
        assertNull(result.value);
    }
}
