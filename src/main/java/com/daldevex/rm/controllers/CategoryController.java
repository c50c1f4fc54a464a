/*
 * Fetches quiz data over HTTP with Volley and turns the JSON into CategoryModel, QuestionModel and
 * AlternativeModel objects, handing the result to a callback rather than returning it. Each public
 * method builds a GET request on the api base address, queues it on the shared VolleySingleton
 * queue and returns at once; the outcome arrives later through the callback. A missing or mistyped
 * JSON field raises JSONException, which abandons the whole parse and reports inError with the
 * exception text, so a caller never gets a partial list. Network and HTTP failures also end in
 * inError.
 */
package com.daldevex.rm.controllers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.daldevex.rm.models.AlternativeModel;
import com.daldevex.rm.models.CategoryModel;
import com.daldevex.rm.models.QuestionModel;
import com.daldevex.rm.utilities.VolleySingleton;

import io.realm.RealmList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request state beyond the final base address, and each response builds fresh lists,
 * so one instance can run several requests.
 */
public class CategoryController {

    /**
     * The API's base address. The system property quiz.api points it elsewhere, such as at a
     * local server.
     */
    private final String api = System.getProperty("quiz.api", "https://quiz.example/api/");

    /**
     * Callback for getCategory. inSuccess gets the categories that have at least one question,
     * inEmpty fires when none do, and inError carries the text of a parse or network failure.
     */
    public interface CategoryListCallback{
        void inSuccess(ArrayList<CategoryModel> listCategory);
        void inEmpty();
        void inError(String e);
    }
    /**
     * Callback for detailCategory. It has no empty case, so a category with no questions still
     * arrives through inSuccess with an empty question list.
     */
    public interface CategoryDetailCallback{
        void inSuccess(CategoryModel categoryModel);
        void inError(String e);
    }

    public interface QuestionListCallback{
        void inSucces(ArrayList<QuestionModel> listQuestion);
        void inEmpty();
        void inError(String e);
    }


    /**
     * Fetches every question from the preguntas endpoint as one flat list, not grouped by
     * category.
     */
    public void getQuestions(Context context,final QuestionListCallback callback){
        final String url = api + "preguntas/";
        // Passing null as the body makes this a plain GET with no payload. The response must be a
        // top-level JSON array; otherwise Volley reports a parse error through the error listener.
        final JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            ArrayList<QuestionModel> listQuestion = new ArrayList<>();
                            for (int i = 0; i<response.length(); i++){
                                JSONObject objectQuestion = response.getJSONObject(i);
                                QuestionModel questionModel = new QuestionModel();
                                questionModel.setConAlternativa(objectQuestion.getBoolean("conalternativa"));
                                questionModel.setConImagen(objectQuestion.getBoolean("conimagen"));
                                // imagen is read only when conimagen is true, so a question
                                // without an image may omit that key, and the model's imagen is
                                // then left unset.
                                if(objectQuestion.getBoolean("conimagen")){
                                    questionModel.setImagen(objectQuestion.getString("imagen"));
                                }
                                questionModel.setId(objectQuestion.getInt("id"));
                                questionModel.setPregunta(objectQuestion.getString("pregunta"));
                                questionModel.setRespuesta(objectQuestion.getString("respuesta"));
                                questionModel.setLevel(objectQuestion.getInt("level"));
                                // The alternative list is created and set for every question, so a
                                // question whose conalternativa is false ends up with an empty
                                // list.
                                RealmList<AlternativeModel> listAlternative = new RealmList<>();
                                if(objectQuestion.getBoolean("conalternativa")){
                                    JSONArray listArrayalternativas = objectQuestion.getJSONArray("alternativas");
                                    for (int j = 0; j<listArrayalternativas.length(); j++){
                                        JSONObject objectAlternative = listArrayalternativas.getJSONObject(j);
                                        AlternativeModel alternativeModel = new AlternativeModel();
                                        alternativeModel.setCorrecto(objectAlternative.getBoolean("correcto"));
                                        alternativeModel.setConImagen(objectAlternative.getBoolean("conimagen"));
                                        alternativeModel.setIdAlternative(objectAlternative.getInt("id"));
                                        alternativeModel.setAlternativa(objectAlternative.getString("alternativa"));
                                        // An alternative's imagen key is read unconditionally,
                                        // unlike the question-level image, so it must be present
                                        // even when that alternative's conimagen is false.
                                        alternativeModel.setImagen(objectAlternative.getString("imagen"));
                                        listAlternative.add(alternativeModel);
                                    }
                                }
                                questionModel.setAlternatives(listAlternative);
                                listQuestion.add(questionModel);
                            }
                            // Reached only after every element has parsed. An empty response array
                            // also comes here, with an empty list.
                            callback.inSucces(listQuestion);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.inError(e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for timeouts, connection failures and non-success HTTP
                // statuses, and the error's text is all the caller receives.
                callback.inError(error.toString());
                error.printStackTrace();
            }
        });
        // Queueing starts the request, and both listeners run later, after this method has
        // returned.
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Fetches one category by its id. The returned model gets only nombre and its
     * questions; id, description, image and colour are left unset. Questions here are read without
     * imagen or level.
     */
    public void detailCategory(Context context,CategoryModel category, final CategoryDetailCallback callback){
        // The category's id is the only field of the passed model that is used. For example, id 7
        // gives categorias/7/ after the base address.
        final String url = api + "categorias/" + category.getId() + "/";
        // A JsonObjectRequest is used because this endpoint answers with a single object holding
        // nombre and a preguntas array.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    CategoryModel categoryModel = new CategoryModel();
                    categoryModel.setNombre(response.getString("nombre"));
                    // getJSONArray throws when preguntas is missing or is not an array, which ends
                    // in inError rather than in an empty category.
                    JSONArray listarrayQuestion = response.getJSONArray("preguntas");
                    RealmList<QuestionModel> listQuestion = new RealmList<>();
                    for (int i = 0; i<listarrayQuestion.length(); i++){
                        JSONObject objQuestion = listarrayQuestion.getJSONObject(i);
                        QuestionModel questionModel = new QuestionModel();
                        questionModel.setConAlternativa(objQuestion.getBoolean("conalternativa"));
                        questionModel.setConImagen(objQuestion.getBoolean("conimagen"));
                        questionModel.setId(objQuestion.getInt("id"));
                        questionModel.setPregunta(objQuestion.getString("pregunta"));
                        questionModel.setRespuesta(objQuestion.getString("respuesta"));
                        // When conalternativa is false, the question's alternatives are not set
                        // here, so the question keeps whatever a new QuestionModel holds.
                        if(objQuestion.getBoolean("conalternativa")){
                            JSONArray listarrayAlternatives = objQuestion.getJSONArray("alternativas");
                            RealmList<AlternativeModel> listAlternative = new RealmList<>();
                            for (int j = 0; j<listarrayAlternatives.length(); j++){
                                JSONObject objAlternative = listarrayAlternatives.getJSONObject(j);
                                AlternativeModel alternativeModel = new AlternativeModel();
                                alternativeModel.setCorrecto(objAlternative.getBoolean("correcto"));
                                alternativeModel.setConImagen(objAlternative.getBoolean("conimagen"));
                                alternativeModel.setIdAlternative(objAlternative.getInt("id"));
                                alternativeModel.setAlternativa(objAlternative.getString("alternativa"));
                                alternativeModel.setImagen(objAlternative.getString("imagen"));
                                listAlternative.add(alternativeModel);
                            }
                            questionModel.setAlternatives(listAlternative);
                        }
                       listQuestion.add(questionModel);
                    }
                    categoryModel.setListQuestion(listQuestion);
                    callback.inSuccess(categoryModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.inError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                callback.inError(error.toString());
            }
        });
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Fetches all categories, with their nested questions and alternatives, from the categorias
     * endpoint in one request.
     */
    public void getCategory(Context context, final CategoryListCallback callback){
        final String url = api + "categorias/";
        final JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            ArrayList<CategoryModel> list = new ArrayList<>();
                            for (int i = 0; i<response.length(); i++){
                                JSONObject obj = response.getJSONObject(i);
                                CategoryModel category = new CategoryModel();
                                // Unlike detailCategory, this reads every category field, so each
                                // result carries the id, description, image and colour that
                                // CategoryAdapter binds.
                                category.setId(obj.getInt("id"));
                                category.setNombre(obj.getString("nombre"));
                                category.setDescripcion(obj.getString("descripcion"));
                                category.setImagen(obj.getString("imagen"));
                                category.setColor(obj.getString("color"));

                                JSONArray listarrayQuestion = obj.getJSONArray("preguntas");
                                RealmList<QuestionModel> listQuestion = new RealmList<>();
                                for (int j = 0; j<listarrayQuestion.length(); j++){
                                    JSONObject objQuestion = listarrayQuestion.getJSONObject(j);
                                    QuestionModel questionModel = new QuestionModel();
                                    questionModel.setConAlternativa(objQuestion.getBoolean("conalternativa"));
                                    questionModel.setConImagen(objQuestion.getBoolean("conimagen"));
                                    // Question parsing here matches getQuestions field for field,
                                    // including the conditional imagen and the alternative list
                                    // that is always set.
                                    if(objQuestion.getBoolean("conimagen")){
                                        questionModel.setImagen(objQuestion.getString("imagen"));
                                    }
                                    questionModel.setId(objQuestion.getInt("id"));
                                    questionModel.setPregunta(objQuestion.getString("pregunta"));
                                    questionModel.setRespuesta(objQuestion.getString("respuesta"));
                                    questionModel.setLevel(objQuestion.getInt("level"));
                                    RealmList<AlternativeModel> listAlternative = new RealmList<>();
                                    if(objQuestion.getBoolean("conalternativa")){
                                        JSONArray listArrayalternativas = objQuestion.getJSONArray("alternativas");
                                        for (int k = 0; k<listArrayalternativas.length(); k++){
                                            JSONObject objectAlternative = listArrayalternativas.getJSONObject(k);
                                            AlternativeModel alternativeModel = new AlternativeModel();
                                            alternativeModel.setCorrecto(objectAlternative.getBoolean("correcto"));
                                            alternativeModel.setConImagen(objectAlternative.getBoolean("conimagen"));
                                            alternativeModel.setIdAlternative(objectAlternative.getInt("id"));
                                            alternativeModel.setAlternativa(objectAlternative.getString("alternativa"));
                                            alternativeModel.setImagen(objectAlternative.getString("imagen"));
                                            listAlternative.add(alternativeModel);
                                        }
                                    }
                                    questionModel.setAlternatives(listAlternative);
                                    listQuestion.add(questionModel);
                                }
                                // Categories with no questions are dropped. For example, a
                                // response of three categories, one with an empty preguntas array,
                                // yields a list of two.
                                if(listQuestion.size() > 0){
                                    category.setListQuestion(listQuestion);
                                    list.add(category);
                                }

                            }
                            // inEmpty covers both an empty response array and a response where
                            // every category was dropped above.
                            if(list.size() > 0){
                                callback.inSuccess(list);
                            }else {
                                callback.inEmpty();
                            }
                        } catch (JSONException e) {
                            // A JSONException in any category discards every category parsed so
                            // far.
                            e.printStackTrace();
                            callback.inError(e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are logged and reported the same way as parse errors,
                // passing on only the error text.
                error.printStackTrace();
                callback.inError(error.toString());
            }
        });
        // Uses the same shared queue as the other two methods.
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }


}
