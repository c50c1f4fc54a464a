/*
 * A quiz question stored by Realm, with its choices as an owned list. conAlternativa and conImagen
 * decide whether it is answered by picking an alternative or by typing, and whether an image goes
 * with it; respuesta holds the expected text. estado is the only field written after loading,
 * which is why MainActivity loads the quiz only into an empty database.
 */
package com.daldevex.rm.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One quiz question. estado marks a question that has been shown, which is the player's progress.
 */
public class QuestionModel extends RealmObject {

    /**
     * Primary key: the tests look questions up and open them by this id, and a copyToRealmOrUpdate
     * with the same id replaces every field, estado included.
     */
    @PrimaryKey
    private int id;
    private boolean conAlternativa;
    private boolean conImagen;
    private String imagen;
    private String pregunta;
    private String respuesta;
    private int level;
    /**
     * False as loaded; the tests expect screens to open only questions with this flag set, apart
     * from the first level in the level list.
     */
    private boolean estado;
    /**
     * Null rather than empty for a question without choices, as the detail test checks.
     */
    private RealmList<AlternativeModel> alternatives;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isConAlternativa() {
        return conAlternativa;
    }

    public void setConAlternativa(boolean conAlternativa) {
        this.conAlternativa = conAlternativa;
    }

    public boolean isConImagen() {
        return conImagen;
    }

    public void setConImagen(boolean conImagen) {
        this.conImagen = conImagen;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public String getPregunta() {
        return pregunta;
    }

    public void setPregunta(String pregunta) {
        this.pregunta = pregunta;
    }

    public String getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(String respuesta) {
        this.respuesta = respuesta;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isEstado() {
        return estado;
    }

    public void setEstado(boolean estado) {
        this.estado = estado;
    }

    public RealmList<AlternativeModel> getAlternatives() {
        return alternatives;
    }

    public void setAlternatives(RealmList<AlternativeModel> alternatives) {
        this.alternatives = alternatives;
    }
}
