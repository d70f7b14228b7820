/*
 * Wraps one task-list request to the training API. The constructor stores the history flag, paging
 * values and the two name filters, and buildUseCaseObservable passes them unchanged to taskList on
 * the client from customeApiClient().
 */
package com.caltaren.smartkitty.data.interactors.training.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.training.TrainingApi;

import rx.Observable;

public class TaskListCase extends BaseUseCase<TrainingApi>{

	private int isHistoryTask;
	private int pageNumber;
	private int pageSize;
	private String taskName;
	private String studentUserName;

	public TaskListCase(int isHistoryTask, int pageNumber, int pageSize, String taskName, String studentUserName) {
		this.isHistoryTask = isHistoryTask;
		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
		this.taskName = taskName;
		this.studentUserName = studentUserName;
	}

	@Override
	protected Observable buildUseCaseObservable() {
		// The sixth argument is always the fixed string "1", so callers cannot change it.
		return customeApiClient().taskList(isHistoryTask,pageNumber,pageSize,taskName,studentUserName,"1");
	}
}
