package melon.south.com.baselibrary.mvp;

/**
 * Holds the view it drives while attached.
 */
public abstract class MvpPresenter<V extends MvpView> {
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public boolean isViewAttached() {
        return mView != null;
    }
}
