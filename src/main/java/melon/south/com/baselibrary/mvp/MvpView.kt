package melon.south.com.baselibrary.mvp

/**
 * A screen driven by an MvpPresenter.
 */
interface MvpView {
    fun showLoadingProgress()

    fun hideLoadingProgress()
}
