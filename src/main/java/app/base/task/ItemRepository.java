/*
 * Builds BaseItem instances by name from a static name-to-class registry. It tries the factory set
 * through setFactory first and a reflective DefaultFactory second, and reports failure as the
 * Empty.INSTANCE sentinel rather than null.
 */
package app.base.task;

import android.util.ArrayMap;

public class ItemRepository {

    public static final String TAG = "BaseItemRepository";
    private static ArrayMap<String, Class<? extends BaseItem>> registry = new ArrayMap<>();
    private static Factory factory;

    public static BaseItem create(String name) {
        BaseItem item = resolve(name, factory);
        // This identity check on the shared sentinel catches an unset factory, a null result and
        // an unknown name.
        if (item == BaseItem.Empty.INSTANCE) {
            item = resolve(name, new DefaultFactory());
        }
        return item;
    }

    public static BaseItem resolve(String name, Factory factory) {
        if (factory == null) {
            return BaseItem.Empty.INSTANCE;
        }
        BaseItem item = factory.create(registry.get(name));
        if (item == null) {
            return BaseItem.Empty.INSTANCE;
        }
        return item;
    }

    public static void register(String name, Class<? extends BaseItem> clz) {
        registry.put(name, clz);
    }

    public static void setFactory(Factory factory) {
        ItemRepository.factory = factory;
    }

    public interface Factory {
        BaseItem create(Class<? extends BaseItem> clz);
    }

    public static class DefaultFactory implements Factory {

        @Override
        public BaseItem create(Class<? extends BaseItem> clz) {
            try {
                // A null class from an unregistered name, or a class without an accessible no-arg
                // constructor, throws here and ends up as null.
                return clz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
