/*
 * Static id-keyed store of Task objects; execute runs a registered task on the calling thread and
 * ignores unknown ids.
 */
package app.base.task;

import java.util.HashMap;

public class TaskManager {

    private static HashMap<String, Task> tasks = new HashMap<>();

    public static void register(Task task) {
        if (task == null) {
            return;
        }

        // A second task with the same id replaces the first.
        tasks.put(task.getId(), task);
    }

    public static void unregister(String id) {
        tasks.remove(id);
    }

    public static void execute(String id) {
        Task task = tasks.get(id);
        if (task == null) {
            return;
        }

        task.run();
    }
}
