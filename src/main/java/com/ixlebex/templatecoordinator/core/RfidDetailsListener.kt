package com.ixlebex.templatecoordinator.core

import androidx.fragment.app.Fragment
import com.obvavo.watermelon.listener.OnFragmentLifeCycleListener
import melon.south.com.baselibrary.local.module.TemplateModule

/**
 * Only fixes the type parameter to TemplateModule? (null when no template is found). Fragment
 * and accept are passed through unchanged.
 */
open class RfidDetailsListener(
    fragment: Fragment,
    accept: ((TemplateModule?) -> Unit)?
) : OnFragmentLifeCycleListener<TemplateModule?>(fragment, accept)
