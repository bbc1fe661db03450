/*
 * Holds two lists of strategy entries, one for printing and one for ribbon, plus an RFID printer
 * status, all starting empty or freshly constructed.
 */
package melon.south.com.baselibrary.local.module

import java.util.ArrayList

data class RfidPrintStrategyModule(
        var print_strategy: ArrayList<StrategyModule> =  ArrayList(),
        var print_strategy_ribbon: ArrayList<StrategyModule> =  ArrayList(),
        var rfid_status: RfidPrinterModule = RfidPrinterModule()
)
