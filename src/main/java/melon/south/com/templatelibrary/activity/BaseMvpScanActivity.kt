package melon.south.com.templatelibrary.activity

import com.ixlebex.cloudprint.scan.IxlebexScanActivity
import melon.south.com.baselibrary.mvp.MvpPresenter
import melon.south.com.baselibrary.mvp.MvpView

/**
 * A scan screen that is also the view of an MVP presenter: subclasses receive each decoded code
 * through scanResult and show or hide their loading state for the presenter.
 */
abstract class BaseMvpScanActivity<P : MvpPresenter<*>> : IxlebexScanActivity(), MvpView
