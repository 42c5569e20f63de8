package com.landaRen.SRGameStateService;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayDeque;

/**
 * Single consumer thread broadcasting queued game states and game-ready signals, guarded by the
 * lock shared with the service.
 */
public class SRGssThreadWorker implements Runnable {

	private final ArrayDeque<DispatchEvent> _eventQueue = new ArrayDeque<>();
	private final RemoteCallbackList<ISRGameStateServiceReceiver> _receiverList;
	private final Object _locker;
	private static final int MaxQueuedGameStates = 30;
	private static final long NoGeneration = -1L;
	/**
	 * Bumped on each game-ready; each state is tagged with the generation current when queued.
	 */
	private long _currentGeneration = 0L;
	private long _pendingReadyGeneration = NoGeneration;
	private long _deliveredReadyGeneration = NoGeneration;
	private boolean _stopped = false;

	public SRGssThreadWorker(RemoteCallbackList<ISRGameStateServiceReceiver> receiverList, Object locker) {
		_receiverList = receiverList;
		_locker = locker;
	}

	public boolean EnqueueGameState(String gameInfo) {
		synchronized(_locker) {
			// Capped at 30; further updates are rejected rather than evicting old ones.
			if (_stopped || _eventQueue.size() >= MaxQueuedGameStates) {
				return false;
			}
			_eventQueue.offer(new DispatchEvent(_currentGeneration, gameInfo));
			_locker.notifyAll();
			return true;
		}
	}

	public void EnqueueGameReady() {
		synchronized(_locker) {
			if (_stopped) {
				return;
			}
			_currentGeneration++;
			// Older states are discarded; the new generation waits for its ready signal.
			_eventQueue.clear();
			_pendingReadyGeneration = _currentGeneration;
			_locker.notifyAll();
		}
	}

	public void Stop() {
		synchronized(_locker) {
			_stopped = true;
			_eventQueue.clear();
			_pendingReadyGeneration = NoGeneration;
			_locker.notifyAll();
		}
	}

	public void run() {
		while (true) {
			DispatchEvent event = null;
			long readyGeneration = NoGeneration;
			synchronized(_locker) {
				while (!_stopped) {
					// Ready goes out first; a state is sent only after its generation's ready was
					// delivered.
					if (_pendingReadyGeneration > _deliveredReadyGeneration) {
						readyGeneration = _pendingReadyGeneration;
						_pendingReadyGeneration = NoGeneration;
						break;
					}

					if (!_eventQueue.isEmpty()) {
						DispatchEvent head = _eventQueue.peek();
						if (head.generation < _currentGeneration || head.generation < _deliveredReadyGeneration) {
							_eventQueue.poll();
							continue;
						}
						// States queued before the first game-ready are never sent, since that
						// ready clears the queue.
						if (head.generation == _deliveredReadyGeneration) {
							event = _eventQueue.poll();
							break;
						}
					}

					try {
						Utility.DebugLogInfo("Worker Wait");
						_locker.wait();
					} catch (InterruptedException e) {
						// An interrupt from ServiceClear ends the loop.
						_stopped = true;
					}
				}
			}

			if (_stopped) {
				break;
			}

			if (readyGeneration != NoGeneration) {
				BroadcastGameReady();
				synchronized(_locker) {
					// Recorded only after the broadcast, so this generation's states follow it.
					_deliveredReadyGeneration = Math.max(_deliveredReadyGeneration, readyGeneration);
				}
				continue;
			}

			if (event != null) {
				BroadcastGameState(event.data);
			}
		}
	}

	private void BroadcastGameReady() {
		// Each beginBroadcast must be paired with finishBroadcast, even if a callback throws.
		int count = _receiverList.beginBroadcast();
		try {
			for (int idx = 0; idx < count; idx++) {
				ISRGameStateServiceReceiver curReceiver = _receiverList.getBroadcastItem(idx);
				if (curReceiver != null) {
					try {
						curReceiver.OnGameReady();
					} catch (RemoteException e) {
						Log.e(GlobalDefine.LogTag, e.toString());
					}
				}
			}
		} finally {
			_receiverList.finishBroadcast();
		}
	}

	private void BroadcastGameState(String gameInfo) {
		int count = _receiverList.beginBroadcast();
		try {
			for (int idx = 0; idx < count; idx++) {
				ISRGameStateServiceReceiver curReceiver = _receiverList.getBroadcastItem(idx);
				if (curReceiver != null) {
					try {
						curReceiver.OnGameState(gameInfo);
					} catch (RemoteException e) {
						Log.e(GlobalDefine.LogTag, e.toString());
					}
				}
			}
		} finally {
			_receiverList.finishBroadcast();
		}
	}

	private static class DispatchEvent {
		final long generation;
		final String data;

		DispatchEvent(long generation, String data) {
			this.generation = generation;
			this.data = data;
		}
	}
};
