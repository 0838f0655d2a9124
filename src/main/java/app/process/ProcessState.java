/*
 * Describes one task of a running process: its position, its progress within the task and its
 * start time. It also derives progress across all tasks.
 */
package app.process;

/**
 * Hold the current process and progress state.
 */
public class ProcessState {

	public int taskCount;
	public final String description;
	public int taskIndex;
	public double progress;
	public final long startTime;
	public final String name;

	public ProcessState(final int taskCount, final int taskIndex, final double progress, final long startTime, final String name,
			final String description) {
		this.taskCount = taskCount;
		this.taskIndex = taskIndex;
		this.progress = progress;
		this.startTime = startTime;
		this.name = name;
		this.description = description;
	}

	/**
	 * For taskIndex 1, progress 50 and taskCount 4: (0.5 + 1) * 100 / 4 = 37.5. With taskCount 0
	 * the double division yields infinity or NaN instead of throwing.
	 */
	public double getGlobalProgress() {
		// progress in the current task.
		final double taskProgress = progress / 100.0d;
		// progress in all the process tasks
		final double globalProgress = (taskProgress + taskIndex) * 100.0 / taskCount;
		return globalProgress;
	}

	/**
	 * Returns a copy, so the original state is left unchanged.
	 */
	public ProcessState withProgress(final double progress) {
		return new ProcessState(taskCount, taskIndex, progress, startTime, name, description);
	}

	@Override
	public String toString() {
		return new StringBuilder()
		.append("ProcessState{")
		.append("name=")
		.append(name)
		.append(" - ")
		.append(description)
		.append(", task=")
		.append(taskIndex + 1)
		.append(" / ")
		.append(taskCount)
		.append(", progress=")
		.append(progress)
		.append('}').toString();
	}
}
