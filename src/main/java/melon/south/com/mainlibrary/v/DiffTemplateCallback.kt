/*
 * DiffUtil callback that matches TemplateModule entries by id and treats a matched pair as
 * unchanged when update_time and local_type agree. The two lists are read by index and must not
 * change while a diff is being calculated.
 */
package melon.south.com.mainlibrary.v

import androidx.recyclerview.widget.DiffUtil
import com.blankj.utilcode.util.LogUtils
import melon.south.com.baselibrary.local.module.TemplateModule

class DiffTemplateCallback(
    var oldList: List<TemplateModule>,
    var newList: List<TemplateModule>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldPost: Int, newPost: Int): Boolean {
        //如果Id相同则表示两者是同一对象
        return oldList[oldPost].id == newList[newPost].id
    }

    /**
     * DiffUtil asks this only for pairs whose ids already match.
     */
    override fun areContentsTheSame(oldPost: Int, newPost: Int): Boolean {
        //Id相同的情况下，判断内容是否相同
        return oldList[oldPost].update_time == newList[newPost].update_time
                && oldList[oldPost].local_type == newList[newPost].local_type
    }

    override fun getChangePayload(oldPost: Int, newPost: Int): Any? {
        val oldBean = oldList[oldPost]
        val newBean = newList[newPost]

        LogUtils.e("old--position: ${oldPost}, name: ${oldBean.name}, new--position: $newPost, name: ${newBean.name}")

        // DiffUtil calls this only for pairs with equal ids and differing contents, so it yields
        // true, and the adapter receives Boolean true as the change payload.
        return oldBean.id == newBean.id
    }
}
