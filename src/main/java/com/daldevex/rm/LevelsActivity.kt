/*
 * Shows every stored question as a level in a three-column grid and opens the question screen from
 * it. The Realm instance opened in onCreate backs a fresh query and a new adapter built on every
 * onResume. The click listener resolves the tapped item from those results. A question opens if
 * isEstado is true, or if its level is 1 even while isEstado is false, and opening one also
 * finishes this screen.
 */
package com.daldevex.rm

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.Window
import android.view.WindowManager
import com.daldevex.rm.adapters.CategoryDetailAdapter
import com.daldevex.rm.models.QuestionModel
import io.realm.Realm
import io.realm.RealmResults
import kotlinx.android.synthetic.main.activity_levels.*

class LevelsActivity : AppCompatActivity() {

    private var realm: Realm? = null
    private var levelAdapter: CategoryDetailAdapter? = null
    // All QuestionModel rows, replaced on each configView call.
    private var listQuestion: RealmResults<QuestionModel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window Settings
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Set Content View
        setContentView(R.layout.activity_levels)

        realm = Realm.getDefaultInstance()
    }

    override fun onResume() {
        super.onResume()

        // UI Configuration
        configView()
    }

    private fun configView() {
        listQuestion = realm!!.where(QuestionModel::class.java).findAll()

        // RecyclerView Adapter Configuration
        recyclerLevel.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        // The same adapter class takes these Realm results here and an ArrayList in
        // CategoryDetailActivity.
        levelAdapter = CategoryDetailAdapter(listQuestion, this)
        recyclerLevel.adapter = levelAdapter

        // Listeners
        levelAdapter!!.setOnClickListener {
            // Example: tapping the third cell gives position 2, so listQuestion[2] is the question
            // opened.
            var item = listQuestion!![recyclerLevel.getChildAdapterPosition(it)]!!

            // Questions with isEstado true always open.
            if (item.isEstado) {
                var intent = Intent(applicationContext, QuestionActivity::class.java)
                intent.putExtra("question", item.id)
                startActivity(intent)
                // Finishing removes this screen from the back stack, so leaving the question
                // screen does not return here.
                finish()
            } else {
                // Level 1 opens even while isEstado is false; any other question with isEstado
                // false ignores the tap.
                if (item.level == 1) {
                    var intent = Intent(applicationContext, QuestionActivity::class.java)
                    intent.putExtra("question", item.id)
                    startActivity(intent)
                    finish()
                }
            }
        }

        // Close View
        imgCloseLevel.setOnClickListener {
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the instance opened in onCreate.
        realm?.close()
    }
}
