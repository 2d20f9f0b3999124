/*
 * Serves as a dependency factory and as a value supplier, and a kind number picks the behaviour.
 * create builds a service from the container: kind 8 gets a provider holder and every other kind a
 * context-bound service. get reads one configuration flag per kind and returns it as Integer,
 * String or Boolean. The static mergeInto helper merges one field map into another.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public final class FlagSupplierFactory implements InstanceFactory, ValueSupplier {

    public static final FlagSupplierFactory INSTANCE_0 = new FlagSupplierFactory(0);
    public static final FlagSupplierFactory INSTANCE_1 = new FlagSupplierFactory(1);
    public static final FlagSupplierFactory INSTANCE_2 = new FlagSupplierFactory(2);
    public static final FlagSupplierFactory INSTANCE_4 = new FlagSupplierFactory(4);
    public static final FlagSupplierFactory INSTANCE_6 = new FlagSupplierFactory(6);
    public static final FlagSupplierFactory INSTANCE_7 = new FlagSupplierFactory(7);
    public final int kind;


    /**
     * Merges the entries of the second map into the first. If the second is empty, the first is
     * returned unchanged. For example, a read-only first map with two entries and a second map
     * with one distinct key give a new mutable map with three entries.
     */
    public static final MutableFieldMap mergeInto(Object asyncProteinFormatter, Object mapfieldWriter) {

        MutableFieldMap asyncformatter = (MutableFieldMap) asyncProteinFormatter;
        MutableFieldMap dest = (MutableFieldMap) mapfieldWriter;

        if (!dest.isEmpty()) {
            // A read-only target is replaced by a mutable copy before merging.
            if (!asyncformatter.mutable) {
                if (asyncformatter.isEmpty()) {
                    asyncformatter = new MutableFieldMap();
                } else {
                    asyncformatter = new MutableFieldMap(asyncformatter);
                    asyncformatter.mutable = true;
                }
            }

            // The check runs just before putAll, so the map that receives the entries is always
            // the mutable one.
            asyncformatter.checkMutable();

            if (!dest.isEmpty())
                asyncformatter.putAll(dest);
        }

        return asyncformatter;

    }


    public FlagSupplierFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create(DependencyContainer container) {
        switch (this.kind) {
            // Only kind 8 asks the container for a provider, and every other kind needs a Context
            // registered in the container.
            case 8:
                return (new ProvidedServiceHolder(container.provider(ProvidedService.class)));
            default:
                Context context = (Context) container.get(Context.class);
                return new ContextBoundService(context);
        }
    }

    @Override
    public final Object get() {
        boolean booleanValue;
        List defaults;
        switch (kind) {
            case 0:
                defaults = FlagDefaults.all;
                // The holder's get is called and its result is not used, before the flag is read
                // from ConfigFlags.factory.
                ConfigFlagsHolder.instance.get();
                // The long flag is narrowed to int, so a value outside int range wraps. For
                // example, 3000000000 becomes -1294967296.
                return (int) ((Long) ConfigFlags.factory
                        .longFlag(1L, "measurement.dma_consent.max_daily_dcu_realtime_events", 18).get()).longValue();
            case 1:
                defaults = FlagDefaults.all;
                ConfigFlagsHolder.instance.get();
                return (String) ConfigFlags.factory
                        .stringFlag("measurement.rb.attribution.event_params", 13, "value|currency").get();
            case 2:
                defaults = FlagDefaults.all;
                ConfigFlagsHolder.instance.get();
                return (Boolean) ConfigFlags.factory
                        .booleanFlag(2, "measurement.config.bundle_for_all_apps_on_backgrounded", true).get();
            case 4:
                defaults = FlagDefaults.all;
                IntLimitFlags limitFlags = (IntLimitFlags) IntLimitFlagsHolder.instance.supplier.value;
                // Kinds 4, 6 and the default read static flags from their classes after touching
                // each holder's supplier value.
                return (int) ((Long) IntLimitFlags.limit.get()).longValue();
            case 6:
                defaults = FlagDefaults.all;
                ToggleFlags toggleFlags = (ToggleFlags) ToggleFlagsHolder.instance.supplier.value;
                return (Boolean) ToggleFlags.enabled.get();
            default:
                SecondaryToggleFlags secondaryFlags = (SecondaryToggleFlags) SecondaryToggleFlagsHolder.instance.supplier.value;
                booleanValue = (Boolean) SecondaryToggleFlags.enabled.get();
                // Kind 7, and any other unlisted kind, returns a newly boxed Boolean.
                return new Boolean(booleanValue);
        }
    }
}
