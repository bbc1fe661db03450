/*
 * Model whose two lookups each forward their argument to the shared Retrofit API root and return
 * its Flowable unchanged, so nothing is cached or transformed here.
 */
package melon.south.com.templatelibrary.mvp.model;

import io.reactivex.Flowable;

import melon.south.com.baselibrary.module.TemplateExampleModuleNew;
import melon.south.com.baselibrary.module.TemplateInfo;
import melon.south.com.baselibrary.mvp.MvpObjectModel;
import melon.south.com.baselibrary.mvp.net.RetrofitClient;
import melon.south.com.templatelibrary.mvp.contract.MainContract;

public class MainModel implements MainContract.Model {


    @Override
    public Flowable<MvpObjectModel<TemplateExampleModuleNew>> getTemplateDataNew(String barcode) {
        return RetrofitClient.getInstance().getApiRoot().getTemplateDataNew(barcode);
    }

    /**
     * Searches by keyword rather than by scanned code.
     */
    @Override
    public Flowable<MvpObjectModel<TemplateInfo>> getTemplateListNew(String keyword) {
        return RetrofitClient.getInstance().getApiRoot().getTemplateListNew(keyword);
    }
}
