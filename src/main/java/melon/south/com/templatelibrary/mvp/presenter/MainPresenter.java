/*
 * Presenter that looks up goods-template data for a scanned code through TemplateRequest.INSTANCE
 * and reports to the attached view. The loading indicator is shown first, and either callback
 * hides it before passing the code with the result or error message.
 */
package melon.south.com.templatelibrary.mvp.presenter;

import com.ixlebex.appframework_library.listener.JCTResponseListener;
import com.ixlebex.templatecoordinator.module.TemplateRequest;

import melon.south.com.baselibrary.module.TemplateExampleModuleNew;
import melon.south.com.baselibrary.mvp.MvpPresenter;
import melon.south.com.templatelibrary.mvp.contract.MainContract;
import melon.south.com.templatelibrary.mvp.model.MainModel;

public class MainPresenter extends MvpPresenter<MainContract.View> implements MainContract.Presenter {


    private MainContract.Model model = new MainModel();


    @Override
    public void getTemplateDataNew(final String code) {
        // With no view attached the call returns early, so no indicator is shown and no request is
        // made.
        if(!isViewAttached()) return;
        mView.showLoadingProgress();
        TemplateRequest.INSTANCE.getGoodsInfoByScanCode(code, new JCTResponseListener<TemplateExampleModuleNew>() {
            @Override
            public void onSuccess(TemplateExampleModuleNew templateExample) {
                mView.hideLoadingProgress();
                mView.onSuccess(templateExample,code);
            }

            @Override
            public void onError(String message) {
                mView.hideLoadingProgress();
                mView.onFail(code,message);
            }
        });
    }

}
