/*
 * Lists the stored categories and opens a category's detail screen when one is tapped. onCreate
 * makes the window full screen, opens a Realm instance, wires the close button and builds the
 * recycler from a query of all CategoryModel rows. It then asks CategoryController for categories
 * only when that query is empty, passing a SaveCategories callback whose block refreshes the
 * adapter. The Realm instance stays open for the activity's life and is closed in onDestroy.
 */
package com.daldevex.rm

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.Window
import android.view.WindowManager
import com.daldevex.rm.adapters.CategoryAdapter
import com.daldevex.rm.controllers.CategoryController
import com.daldevex.rm.models.CategoryModel
import io.realm.Realm
import io.realm.RealmResults
import kotlinx.android.synthetic.main.activity_category.*

class CategoryActivity : AppCompatActivity(){

    // Opened in onCreate and closed in onDestroy; the query results read through it only while it
    // stays open.
    var realm: Realm? = null

    var categoryController: CategoryController?=null

    private var listCategory: RealmResults<CategoryModel>? = null

    var adapter: CategoryAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window Settings
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_category)

        //Init realm configurator
        realm = Realm.getDefaultInstance()

        // Inicializamos los componentes
        categoryController = CategoryController()

        listenOnClick()

        configRecycler()

        getCategory()
    }

    private fun listenOnClick() {
        imgCloseCategory.setOnClickListener {
            finish()
        }
    }

    private fun configRecycler() {
        // This result list feeds the adapter and is also used to resolve tapped positions, so both
        // see the same order.
        listCategory = realm!!.where(CategoryModel::class.java).findAll()
        recyclerCategory.layoutManager = LinearLayoutManager(this)
        adapter = CategoryAdapter(listCategory, this)
        recyclerCategory.adapter = adapter

        adapter!!.setOnClickListener {
            // getChildAdapterPosition maps the tapped row view back to its index in listCategory.
            var item = listCategory!![recyclerCategory.getChildAdapterPosition(it)]

            val intent = Intent(this, CategoryDetailActivity::class.java)
            // Only the id is passed; CategoryDetailActivity reads it with -1 as the default when
            // the extra is absent.
            intent.putExtra("category", item!!.id)
            startActivity(intent)
        }
    }

    private fun getCategory() {
        // Must run after configRecycler, which sets listCategory; the controller is asked only
        // when no categories are stored yet.
        if (listCategory!!.isEmpty()) {
            categoryController!!.getCategory(this, SaveCategories(this) { adapter!!.notifyDataSetChanged() })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        realm?.close()
    }
}
