package com.talnora.core.task;

import com.talnora.core.task.command.abstracts.EfunCommand;

/**
 * Called on the main thread when a command has run, with that command.
 */
public interface EfunCommandCallBack {

	void cmdCallBack(EfunCommand command);
}
