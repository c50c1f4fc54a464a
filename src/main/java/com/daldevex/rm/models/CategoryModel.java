/*
 * A quiz category stored by Realm, owning its questions through listQuestion, so storing a list of
 * categories also stores their questions and those questions' alternatives. The id primary key
 * makes copyToRealmOrUpdate replace a stored category with the same id instead of adding a second
 * one.
 */
package com.daldevex.rm.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A quiz category as the API gives it, with its questions.
 */
public class CategoryModel extends RealmObject {

    /**
     * Primary key: two stored categories cannot share an id, and an update by id overwrites every
     * field of the stored one, its question list included.
     */
    @PrimaryKey
    private int id;
    private String nombre;
    private String descripcion;
    private String imagen;
    /**
     * Kept as text; the tests expect a hex form such as #00796B.
     */
    private String color;
    /**
     * Owned list: the tests expect a category fetched with no questions to be reported through
     * inEmpty rather than stored.
     */
    private RealmList<QuestionModel> listQuestion;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public RealmList<QuestionModel> getListQuestion() {
        return listQuestion;
    }

    public void setListQuestion(RealmList<QuestionModel> listQuestion) {
        this.listQuestion = listQuestion;
    }
}
