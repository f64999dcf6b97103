package app.base.task;

/** The base of the items {@link ItemRepository} creates by name; {@link Empty} stands for none. */
public class BaseItem {

    /** The item returned when none could be created. */
    public static final class Empty extends BaseItem {
        public static final Empty INSTANCE = new Empty();

        private Empty() {
        }
    }
}
