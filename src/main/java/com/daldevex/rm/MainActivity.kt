package com.daldevex.rm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import com.daldevex.rm.controllers.CategoryController
import com.daldevex.rm.models.CategoryModel
import io.realm.Realm
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window Settings
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_main)

        // Without an extra, the question screen resumes from the saved progress.
        btnPlay.setOnClickListener {
            startActivity(Intent(this, QuestionActivity::class.java))
        }
        btnCategory.setOnClickListener {
            startActivity(Intent(this, CategoryActivity::class.java))
        }

        // The quiz is loaded only while nothing is stored, so the player's progress (isEstado)
        // is never overwritten.
        if (Realm.getDefaultInstance().use { it.where(CategoryModel::class.java).findFirst() } == null) {
            CategoryController().getCategory(this, SaveCategories(this) {})
        }
    }
}

/**
 * Stores the loaded categories, with their questions and alternatives, in one transaction, then
 * calls onSaved. An empty quiz or an error is told in a Toast.
 */
class SaveCategories(private val context: Context, private val onSaved: () -> Unit) :
        CategoryController.CategoryListCallback {

    override fun inSuccess(listCategory: ArrayList<CategoryModel>) {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        realm.copyToRealmOrUpdate(listCategory)
        realm.commitTransaction()
        realm.close()
        onSaved()
    }

    override fun inEmpty() {
        Toast.makeText(context, "No hay categorías con preguntas", Toast.LENGTH_SHORT).show()
    }

    override fun inError(e: String) {
        Toast.makeText(context, "No se pudo cargar el quiz", Toast.LENGTH_SHORT).show()
    }
}
