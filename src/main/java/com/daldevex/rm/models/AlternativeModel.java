/*
 * One answer choice of a quiz question, kept by Realm in a QuestionModel's alternatives list; only
 * the correct flag and the choice text can be read back, while the id, image flag and image path
 * are only set.
 */
package com.daldevex.rm.models;

import io.realm.RealmObject;

/**
 * One choice of a question; correcto marks the right one.
 */
public class AlternativeModel extends RealmObject {

    private int idAlternative;
    private boolean correcto;
    private boolean conImagen;
    private String alternativa;
    private String imagen;

    public void setIdAlternative(int idAlternative) {
        this.idAlternative = idAlternative;
    }

    public boolean isCorrecto() {
        return correcto;
    }

    public void setCorrecto(boolean correcto) {
        this.correcto = correcto;
    }

    public void setConImagen(boolean conImagen) {
        this.conImagen = conImagen;
    }

    public String getAlternativa() {
        return alternativa;
    }

    public void setAlternativa(String alternativa) {
        this.alternativa = alternativa;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }
}
