// Stand-in for Google Play services Task (tasks.Worker2).
package tasks;

public class Worker2 {
}
