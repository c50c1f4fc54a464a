/*
 * Runs one quiz screen. It reads every QuestionModel from Realm and picks a starting question,
 * either by the id passed in the "question" extra or, when that extra is -1, from how many
 * questions are already marked done. The shared field position indexes listQuestion. A right
 * answer, given through the alternative list or the text field, advances it, and the success
 * dialog then shows the next question or closes the screen. A rewarded video ad is kept loaded for
 * the help dialog, and finishing the video reveals the current answer.
 */
package com.daldevex.rm

import android.annotation.SuppressLint
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.daldevex.rm.adapters.AlternativeAdapter
import com.daldevex.rm.models.AlternativeModel
import com.daldevex.rm.models.QuestionModel
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener

import io.realm.Realm
import io.realm.RealmResults

import kotlinx.android.synthetic.main.activity_question.*

class QuestionActivity : AppCompatActivity(), RewardedVideoAdListener {

    private lateinit var mRewardedVideoAd: RewardedVideoAd
    private var realm: Realm? = null
    // Copy of the Realm query results, kept in query order.
    private var listQuestion = ArrayList<QuestionModel>()
    private var listAlternative = ArrayList<AlternativeModel>()
    private var idQUestion: Int? = null
    // During getQuestions this first counts completed questions, then holds the index of the
    // question on screen. After the last correct answer it can equal listQuestion.size, which
    // alertCustomSuccess treats as the end.
    private var position = 0
    private var alternativeAdapter: AlternativeAdapter? = null
    // Set by showData and read when a rewarded video completes.
    private var questionModel: QuestionModel? = null
    private var listQuestionRealm: RealmResults<QuestionModel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_question)
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        // The listener is set before the first load at loadRewardedVideoAd, so failed loads and
        // closes already trigger a reload.
        mRewardedVideoAd.rewardedVideoAdListener = this
        realm = Realm.getDefaultInstance()
        // This is -1 when the extra is missing, which getQuestions reads as resuming from saved
        // progress.
        idQUestion = intent.getIntExtra("question", -1)
        // This must run before getQuestions, because showData fills the adapter created here.
        loadView()
        loadRewardedVideoAd()
        getQuestions()
        listenOnClick()

    }

    private fun loadView() {
        recyclerAlternative.layoutManager = LinearLayoutManager(this)
        // The adapter holds this same list object, so showData refills listAlternative in place
        // and notifies the adapter instead of building a new one.
        alternativeAdapter = AlternativeAdapter(listAlternative, this)
        recyclerAlternative.adapter = alternativeAdapter
    }

    private fun getQuestions() {
        listQuestionRealm = realm!!.where(QuestionModel::class.java).findAll()
        // When no id was passed, each question already flagged isEstado adds one to position,
        // while every question is copied into listQuestion.
        for (it in listQuestionRealm!!) {
            if (idQUestion != null && idQUestion == -1) {
                if (it.isEstado) {
                    position += 1
                }
            }
            listQuestion.add(it)
        }

        // Every question is done, so the player is congratulated and play restarts from the first
        // question.
        if (position == listQuestion.size) {
            Toast.makeText(
                applicationContext,
                "Ya terminaste todos los niveles. Felicidades",
                Toast.LENGTH_SHORT
            ).show()
            position = 0
        }

        if (listQuestion.size > 0) {
            // For an explicit id, position ends at the index of the matching question; for
            // example, a match on the third question gives position 2.
            if (idQUestion == null || idQUestion != -1) {
                position = 0
                for (question in listQuestion) {
                    if (idQUestion != null && question.id == idQUestion!!) {
                        showData(question)
                        break
                    } else {
                        position += 1
                    }
                }
            } else {
                // This steps back from the count to the last completed question. With five
                // questions and the first three done, position goes from 3 to 2 and the third
                // question is shown, since showData marks a question done as soon as it appears.
                if (position != 0) {
                    --position
                }
            }
            showData(listQuestion[position])
        } else {
            // With no stored questions there is nothing to show.
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showData(questionModel: QuestionModel) {
        this.questionModel = questionModel
        // Realm objects can only be changed inside a write transaction, and this flag is what the
        // completed count in getQuestions reads.
        if (!questionModel.isEstado) {
            realm!!.beginTransaction()
            questionModel.isEstado = true
            realm!!.commitTransaction()
        }

        txtTitleQuestion.text = "NIVEL ${questionModel.level}"
        txtQuestion.text = questionModel.pregunta
        if (questionModel.isConImagen) {
            imgQuestionShow.visibility = View.VISIBLE
            Glide.with(this).load(questionModel.imagen)
                    .apply(RequestOptions().placeholder(R.drawable.placeholder))
                    .into(imgQuestionShow)
        } else {
            imgQuestionShow.visibility = View.GONE
        }

        if (questionModel.isConAlternativa) {
            linearChoiceAnswer.visibility = View.VISIBLE
            linearInputAnswer.visibility = View.GONE
            if (listAlternative.size > 0) {
                listAlternative.clear()
            }
            listAlternative.addAll(questionModel.alternatives)
            // Hides any answer revealed by a rewarded video for the previous question.
            alternativeAdapter!!.hiddeAnswer()
            alternativeAdapter!!.notifyDataSetChanged()
            // The clicked view's adapter position picks the alternative. A correct one advances
            // position before the success dialog opens, so its Next button shows the following
            // question.
            alternativeAdapter!!.setOnClickListener {
                val numberView =
                    recyclerAlternative.getChildAdapterPosition(it)
                val alternative = listAlternative[numberView]
                if (alternative.isCorrecto) {
                    ++position
                    alertCustomSuccess()
                } else {
                    alertCustomFailed()
                }
            }
        } else {
            linearChoiceAnswer.visibility = View.GONE
            linearInputAnswer.visibility = View.VISIBLE
        }

        // For text questions the match is exact, so a difference in case or spacing counts as
        // wrong; the field is cleared either way.
        btnVerifyQuestion.setOnClickListener {
            val answerCapture = edtAnswerQuestion.text.toString()
            if (answerCapture.isBlank()) {
                Toast.makeText(this, getString(R.string.input_answer), Toast.LENGTH_SHORT).show()
            } else {
                if (answerCapture == questionModel.respuesta) {
                    edtAnswerQuestion.setText("")
                    ++position
                    alertCustomSuccess()
                } else {
                    edtAnswerQuestion.setText("")
                    alertCustomFailed()
                }
            }
        }
    }

    private fun listenOnClick() {
        imgCloseQuestion.setOnClickListener {
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
        imgHelpQuestion.setOnClickListener {
            alertHelp()
        }
        imgLevelView.setOnClickListener {
            val intent = Intent(this, LevelsActivity::class.java)
            startActivity(intent)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            // Finishing after starting LevelsActivity keeps this screen off the back stack.
            finish()
        }

        imgShareQuestion.setOnClickListener {
            // Hands a plain-text message to any app that handles ACTION_SEND.
            val intentApp= Intent()
            intentApp.action= Intent.ACTION_SEND
            intentApp.putExtra(Intent.EXTRA_TEXT, getString(R.string.message))
            intentApp.type = "text/plain"
            startActivity(intentApp)
        }
    }

    private fun alertHelp() {
        val builder = AlertDialog.Builder(this)
        val inflate = layoutInflater.inflate(R.layout.custom_help, null)
        val btnViewAds = inflate.findViewById<Button>(R.id.btnViewAds)
        val btnNoThanks = inflate.findViewById<Button>(R.id.btnNoThanks)
        builder.setView(inflate)
        // The dialog cannot be cancelled, so it closes only through its buttons. If no ad is
        // loaded yet, it stays open and a toast says so.
        builder.setCancelable(false)
        val dialogShow = builder.create()
        dialogShow.show()
        btnViewAds.setOnClickListener {
            if (mRewardedVideoAd.isLoaded) {
                dialogShow.dismiss()
                mRewardedVideoAd.show()
            } else {
                Toast.makeText(this, getString(R.string.message_loading_ads), Toast.LENGTH_SHORT)
                    .show()
            }
        }

        btnNoThanks.setOnClickListener {
            dialogShow.dismiss()
        }
    }


    private fun alertCustomSuccess() {
        playSuccess()
        val builder = AlertDialog.Builder(this)
        val inflate = layoutInflater.inflate(R.layout.custom_succes, null)
        val btnNextLevel = inflate.findViewById<Button>(R.id.btnNextLevel)
        builder.setView(inflate)
        builder.setCancelable(false)
        val dialogShow = builder.create()
        dialogShow.show()
        // Shows listQuestion[position], already advanced by the caller, or finishes the screen
        // once position has passed the last index.
        btnNextLevel.setOnClickListener {
            dialogShow.dismiss()
            if (position < listQuestion.size) {
                showData(listQuestion[position])
            } else {
                Toast.makeText(this, getString(R.string.message_all), Toast.LENGTH_SHORT)
                    .show()
                finish()
            }
        }
    }

    private fun alertCustomFailed() {
        val builder = AlertDialog.Builder(this)
        val inflate = layoutInflater.inflate(R.layout.custom_failed, null)
        val btnAgainLevel = inflate.findViewById<Button>(R.id.btnAgainLevel)
        val btnHelpFailed = inflate.findViewById<Button>(R.id.btnHelpFailed)
        builder.setView(inflate)
        builder.setCancelable(false)
        val dialogShow = builder.create()
        dialogShow.show()

        // Leads into the same ad dialog as the help icon.
        btnHelpFailed.setOnClickListener {
            dialogShow.dismiss()
            alertHelp()
        }

        btnAgainLevel.setOnClickListener {
            dialogShow.dismiss()
        }
    }

    private fun playSuccess() {
        var mp = MediaPlayer.create(this, R.raw.success)
        // Playback exceptions are printed and swallowed, so the success dialog is still shown.
        try {
            if (mp.isPlaying) {
                mp.stop()
                mp.release()
                mp = MediaPlayer.create(this, R.raw.success)
            }
            // Each answer creates its own player, so it is released once the sound ends.
            mp.setOnCompletionListener { it.release() }
            mp.start()

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun loadRewardedVideoAd() {
        // Called again after each close or failed load, so a video is usually ready when help is
        // requested.
        mRewardedVideoAd.loadAd(
            getString(R.string.admob_bonfy),
            AdRequest.Builder().addTestDevice("96EB38D47CE20CC927ED4912FDC37D27").build()
        )
    }

    override fun onRewardedVideoAdClosed() {
        loadRewardedVideoAd()
    }

    override fun onRewardedVideoAdLeftApplication() {

    }

    override fun onRewardedVideoAdLoaded() {

    }

    override fun onRewardedVideoAdOpened() {

    }

    override fun onRewardedVideoCompleted() {
        // Reveals the current answer: either the adapter marks the right alternative, or the text
        // field is filled with the cursor at its end and the answer is shown in a toast.
        if (questionModel!!.isConAlternativa) {
            alternativeAdapter!!.showAnswer()
        } else {
            edtAnswerQuestion.setText(questionModel!!.respuesta)
            edtAnswerQuestion.setSelection(edtAnswerQuestion.text.length)
            Toast.makeText(
                this,
                "${getString(R.string.message_answer)}${questionModel!!.respuesta}",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onRewardedVideoStarted() {

    }

    override fun onRewarded(reward: RewardItem?) {

    }

    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
        loadRewardedVideoAd()
    }

    override fun onPause() {
        super.onPause()
        // The rewarded ad object follows the activity lifecycle through pause, resume and destroy.
        mRewardedVideoAd.pause(this)
    }

    override fun onResume() {
        super.onResume()
        mRewardedVideoAd.resume(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mRewardedVideoAd.destroy(this)
        // Closes the Realm instance opened in onCreate.
        realm?.close()
    }

}
