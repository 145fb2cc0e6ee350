/*
 * Serves two roles, chosen by constructor: the no-argument form keeps a lock-guarded map of
 * WorkIdHolder objects keyed by id, and the two-argument form holds an fb.u_2 and a ChainTask for
 * showing a permission dialog. The map methods cast pending to a map, and the dialog method casts
 * both fields back, so each instance must only be used in the role its constructor set up.
 */
package app.workmanager.migration

import android.view.View
import com.permissionx.guolindev.request.ChainTask
import i2.l_2

// 权限请求注册表
@Suppress("UNCHECKED_CAST")
class PermissionRequestRegistry {
    /**
     * Monitor for every map operation in the no-argument form; in the other form it holds the
     * fb.u_2.
     */
    val lock: Any
    val pending: Any

    constructor(pb: fb.u_2, chainTask: ChainTask) {
        lock = pb
        pending = chainTask
    }

    operator fun contains(id: l_2): Boolean = synchronized(lock) { (pending as Map<l_2, WorkIdHolder>).containsKey(id) }

    fun getOrCreate(id: l_2): WorkIdHolder {
        synchronized(lock) {
            // A repeated id returns the existing holder rather than replacing it.
            return (pending as MutableMap<l_2, WorkIdHolder>).getOrPut(id) { WorkIdHolder(id) }
        }
    }

    fun remove(id: l_2): WorkIdHolder? {
        synchronized(lock) { return (pending as MutableMap<l_2, WorkIdHolder>).remove(id) }
    }

    fun removeByWorkSpecId(workSpecId: String): List<WorkIdHolder> {
        synchronized(lock) {
            val map = pending as MutableMap<l_2, WorkIdHolder>
            // Matches are collected first and removed afterwards, so the map is not changed while
            // it is being filtered.
            val matches = map.filter { it.key.a == workSpecId }
            matches.forEach { map.remove(it.key) }
            return matches.values.toList()
        }
    }

    /**
     * 弹出权限申请对话框
     * @param permissions 需要被申请的权限
     * @param message 对话框中显示的说明文字
     */
    fun showPermissionDialog(permissions: List<String>, message: String) {
        val pb = lock as fb.u_2
        val chainTask = pending as ChainTask

        // 建造该Request的Dialog
        val dialog = eb.a_2(
            pb.a(), permissions, message, pb.c, pb.d
        )
        pb.i = true
        val permissionShow: List<String> = dialog.n

        // 如果没有需要申请的权限，则直接结束
        if (permissionShow.isEmpty()) {
            chainTask.finish()

            return
        }
        pb.f = dialog

        // 显示 Dialog
        dialog.show()
        // 如果 Dialog 中没有权限 View，则直接执行回调，不显示 Dialog
        if (dialog.y.d.childCount == 0) {
            dialog.dismiss()
            chainTask.finish()
        }
        // 拿到按钮
        val positiveButton: View = dialog.b()
        val negativeButton: View? = dialog.a()
        dialog.apply {
            // 设置不可返回
            setCancelable(false)
            // 设置不可点击其他部分
            setCanceledOnTouchOutside(false)
        }

        // 同意
        positiveButton.apply {
            isClickable = true
            setOnClickListener(
                fb.r_2(
                    dialog, chainTask, permissionShow, pb
                )
            )
        }

        // 不同意
        negativeButton?.apply {
            isClickable = true
            setOnClickListener(
                fb.s_2(
                    dialog, chainTask
                )
            )
        }
        // The dismiss listener goes on pb.f, which was set to this dialog above.
        pb.f?.setOnDismissListener(fb.t_2(pb))
    }

    constructor() {
        lock = Any()
        pending = LinkedHashMap<l_2, WorkIdHolder>()
    }
}
