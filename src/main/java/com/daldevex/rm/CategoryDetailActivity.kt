/*
 * Shows the questions of one category in a four-column grid and opens a question when its item is
 * enabled. The category id comes from the launching intent. Each onResume looks that category up
 * in Realm and copies its questions into listQuestion, the one list that both the adapter and the
 * click handler read. The list is cleared and refilled in place, so the adapter's reference to it
 * stays valid.
 */
package com.daldevex.rm

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.Window
import android.view.WindowManager
import com.daldevex.rm.adapters.CategoryDetailAdapter
import com.daldevex.rm.models.CategoryModel
import com.daldevex.rm.models.QuestionModel
import io.realm.Realm
import kotlinx.android.synthetic.main.activity_category_detail.*

class CategoryDetailActivity : AppCompatActivity() {

    var realm: Realm? = null
    
    // -1 means the intent carried no category extra, and onResume then loads nothing.
    var idCategory: Int? = null

    // Same instance handed to the adapter, so it is changed in place rather than reassigned.
    var listQuestion: ArrayList<QuestionModel> = ArrayList()
    
    var categoryAdapter: CategoryDetailAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window Settings
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_category_detail)

        realm = Realm.getDefaultInstance()
        
        idCategory = intent.getIntExtra("category", -1)

        configRecycler()
    }

    private fun configRecycler() {
        // Four columns, stacked vertically.
        recyclerCategoryLevel.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        categoryAdapter = CategoryDetailAdapter(listQuestion, this)
        recyclerCategoryLevel.adapter = categoryAdapter

        imgCloseCategoryDetail.setOnClickListener {
            finish()
            // Fade animations are applied to the transition as this screen closes.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }

        categoryAdapter!!.setOnClickListener {
            // The index matches adapter order because the adapter and this handler share
            // listQuestion.
            var item = listQuestion[recyclerCategoryLevel.getChildAdapterPosition(it)]

            // Questions with isEstado false ignore taps.
            if (item.isEstado) {
                var intent = Intent(this, QuestionActivity::class.java)
                intent.putExtra("question", item.id)
                startActivity(intent)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // onResume runs after onCreate and again each time the screen returns to the front, so the
        // list is reloaded every time.
        if (idCategory != -1) {
            showData()
        }
    }

    private fun showData() {
        var item: CategoryModel? = realm!!.where(CategoryModel::class.java).equalTo("id", idCategory).findFirst()

        // Clearing first keeps repeated onResume calls from appending the same questions twice.
        if (listQuestion.size > 0) listQuestion.clear()

        // Copies the category's questions in their stored order.
        listQuestion.addAll(item!!.listQuestion)

        categoryAdapter!!.notifyDataSetChanged()

        txtTitleCategoryDetail.text = item.nombre
    }

    override fun onDestroy() {
        super.onDestroy()
        realm?.close()
    }
}
