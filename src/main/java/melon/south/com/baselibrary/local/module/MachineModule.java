package melon.south.com.baselibrary.local.module;

/**
 * Printer machine record (cleared on database upgrade).
 */
public class MachineModule extends IdNameModule {
}
