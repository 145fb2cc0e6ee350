/*
 * Shows a three-column grid of websites, with the user's own saved sites first and a fixed set of
 * defaults after them. User sites are read from MMKV as a Gson JSON list in onCreate, kept in
 * webList, and written back whole after each addition. Tapping a site starts PdWebBrowserActivity
 * with that site's URL as an extra. The footer opens a reusable form dialog that checks the name
 * and URL before adding the site, and finishing the screen goes through showAdOrRun.
 */
package com.pellavik.screen.lite.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.ads.AdStateHolder
import app.ads.BaseActivity
import app.cast.state.DeviceState
import com.pellavik.screen.lite.R
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import common.SpaceItemDecoration
import app.binding.EditFormBinding
import app.binding.RecyclerBinding
import java.util.regex.Pattern
import app.media.model.WebSiteEntity
import app.ui.web.FinishActivityAction
import app.ui.web.OpenTvSelectAction
import app.ui.web.SiteAdapter
import app.ui.web.UpdateSelectedStateAction
import app.util.setOnClick
import app.util.showToast

class PdWebEntranceActivity : BaseActivity(), SiteAdapter.SiteClickListener {
    lateinit var binding: RecyclerBinding

    /**
     * Built on first use and never saved, so the defaults always come after the saved sites and
     * cannot be removed.
     */
    private val defaultWebs: ArrayList<WebSiteEntity> by lazy {
        arrayOf(
            WebSiteEntity("https://www.google.com/", "Google", iconResId = R.drawable.mirror_web_google),
            WebSiteEntity("https://www.facebook.com/", "Facebook", iconResId = R.drawable.mirror_web_facebook),
            WebSiteEntity(
                "https://www.youtube.com/", "Youtube", iconResId = R.drawable.mirror_web_youtube
            ),
            WebSiteEntity(
                "https://www.instagram.com/", "Instagram", iconResId = R.drawable.mirror_web_instagram
            ),
            WebSiteEntity(
                "https://www.twitter.com/",
                "Twitter",
                iconResId = R.drawable.mirror_web_twitter
            ),
            WebSiteEntity("https://www.amazon.com/", "Amazon", iconResId = R.drawable.mirror_web_amazon)
        ).toCollection(ArrayList())
    }
    private val adapter: SiteAdapter by lazy { SiteAdapter() }
    private val addWebBinding: EditFormBinding by lazy { EditFormBinding.inflate(layoutInflater) }

    // 网址列表
    private val webList = arrayListOf<WebSiteEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecyclerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A null or empty value skips parsing, and a parse failure is ignored, leaving the list
        // empty.
        val listStr = MMKV.defaultMMKV().decodeWebListJson()
        if (!listStr.isNullOrEmpty()) {
            val listType = object : TypeToken<List<WebSiteEntity>>() {}.type
            try {
                val localWebList: List<WebSiteEntity> = Gson().fromJson(listStr, listType)
                webList.addAll(localWebList)
            } catch (ignore: Exception) {

            }
        }

        // The cast button starts out selected only when a device is already casting.
        binding.imageTwo.isSelected = DeviceState.isCasting

        // The observer is tied to this activity's lifecycle, so ad events stop reaching it after
        // destroy.
        AdStateHolder.viewModel.adEvent.observe(this, Observer(UpdateSelectedStateAction(this)))
        binding.imageOne.setOnClick(FinishActivityAction(this))
        binding.imageTwo.setOnClick(OpenTvSelectAction(this))

        val layoutManager = GridLayoutManager(this, 3)
        binding.recyclerView.layoutManager = layoutManager
        // Converts 5 dp to pixels and rounds to nearest, e.g. density 2.0 gives 10.5, which toInt
        // turns into 10 px.
        val offset = 5 * resources.displayMetrics.density + 0.5f
        binding.recyclerView.addItemDecoration(SpaceItemDecoration(offset.toInt()))
        adapter.listener = this
        binding.recyclerView.adapter = adapter

        // 填充列表数据
        adapter.sites.addAll(webList)
        adapter.notifyDataSetChanged()
        adapter.sites.addAll(defaultWebs)
        adapter.notifyDataSetChanged()
    }

    override fun onSiteClick(siteInfo: WebSiteEntity) {
        val intent = Intent(this, PdWebBrowserActivity::class.java)
        intent.putExtra("intent_key_website_url", siteInfo.siteUrl)
        startActivity(intent)
    }

    override fun onFooterClick() {
        val dialog = MaterialDialog(this)
        // The dialog stays open on invalid input and is closed only by the explicit dismiss calls
        // below.
        dialog.noAutoDismiss()

        // The one form view leaves the dialog that showed it before.
        (addWebBinding.rootLayout.parent as? ViewGroup)?.removeView(addWebBinding.rootLayout)
        dialog.customView(
            view = addWebBinding.rootLayout
        )
        with(addWebBinding) {
            okBtn.setOnClick {
                val name = inputOne.text.toString()
                val link = inputTwo.text.toString()

                if (name.isEmpty()) {
                    showToast("Please input website name")
                } else {
                    val compile = Pattern.compile("http(s)?://([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?")
                    val matcher = compile.matcher(link)
                    if (matcher.matches()) {
                        val entity = WebSiteEntity(link, name)
                        // Inserting at index 0 in both the adapter and webList keeps the grid
                        // order and the saved order the same.
                        adapter.sites.add(0, entity)
                        adapter.notifyDataSetChanged()

                        webList.add(0, entity)
                        // The whole list is written again, replacing the stored JSON.
                        MMKV.defaultMMKV().encodeWebListJson(Gson().toJson(webList))

                        dialog.dismiss()
                    } else {
                        showToast("Please input correct http url")
                    }
                }
            }
            cancelBtn.setOnClick { dialog.dismiss() }
        }

        // 弹窗关闭时收起软键盘
        dialog.onDismiss {
            // Uses the first input's window token to hide the keyboard, whichever field had focus.
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(addWebBinding.inputOne.windowToken, 0)
        }
        // The form binding is shared by every dialog, so text from the last entry is cleared
        // before showing.
        addWebBinding.inputOne.setText("")
        addWebBinding.inputTwo.setText("")
        dialog.show()
    }

    /**
     * 退出页面
     */
    override fun finish() {
        // super.finish runs as the callback of showAdOrRun under the "inn_web_exit" key, not
        // straight away.
        showAdOrRun({ super.finish() }, "inn_web_exit")
    }
}
