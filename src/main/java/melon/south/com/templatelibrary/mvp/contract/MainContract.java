/*
 * Declares the three roles for a scan-code template lookup: a model returning RxJava Flowable
 * results wrapped in MvpObjectModel, a view told of success, failure and loading state, and a
 * presenter started with a barcode.
 */
package melon.south.com.templatelibrary.mvp.contract;

import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal;

import io.reactivex.Flowable;

import melon.south.com.baselibrary.module.TemplateExampleModuleNew;
import melon.south.com.baselibrary.module.TemplateInfo;
import melon.south.com.baselibrary.mvp.MvpObjectModel;
import melon.south.com.baselibrary.mvp.MvpView;

public interface MainContract {

    interface Model {
        Flowable<MvpObjectModel<TemplateExampleModuleNew>> getTemplateDataNew(String code);
        Flowable<MvpObjectModel<TemplateInfo>> getTemplateListNew(String keyword);
    }

    interface View extends MvpView {

        /**
         * The barcode is handed back with each result so the view can tell which scan it answers.
         */
        void onSuccess(TemplateExampleModuleNew templateInfo,String barcode);

        void onFail(String barcode, String msg);
        @Override
        void showLoadingProgress();
        @Override
        void hideLoadingProgress();

        void onGetTemplateInfo(TemplateModuleLocal templateInfo,String barcode);
    }

    interface Presenter {
        void getTemplateDataNew(String barcode);

    }

}
