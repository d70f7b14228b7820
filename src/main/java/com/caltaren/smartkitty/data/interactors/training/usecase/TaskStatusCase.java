/*
 * Holds one task id; building the observable calls task_Status1 on the client from
 * customeApiClient() with that id and a fixed second argument of 2, which callers cannot change.
 */
package com.caltaren.smartkitty.data.interactors.training.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.training.TrainingApi;

import rx.Observable;

public class TaskStatusCase extends BaseUseCase<TrainingApi> {

	private int taskId;

	public TaskStatusCase(int taskId) {
		this.taskId = taskId;
	}

	@Override
	protected Observable buildUseCaseObservable() {
		return customeApiClient().task_Status1(taskId,2);
	}

}
