/*
 * Unit of work with a string id under which TaskManager stores and runs it.
 */
package app.base.task;

public interface Task {

    void run();

    String getId();

}
