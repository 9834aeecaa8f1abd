/*
 * Channel future callback that finishes stream setup. If the shared stream state is already
 * closed, it drops the listener and fails with Status.e. Otherwise it installs a new
 * io.grpc.internal.c listener, marks the stream started and signals readiness.
 */
package app.transport;

import io.grpc.Status;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.util.concurrent.Future;

public final class StreamCompletionListener implements ChannelFutureListener {
   public final StreamTransport.StreamState stream;

   public StreamCompletionListener(StreamTransport.StreamState stream) {
      this.stream = stream;
   }

   @Override
   public final void operationComplete(Future future) {
      ChannelFuture channelFuture = (ChannelFuture)future;
      StreamTransport.StreamState state = this.stream;
      if(state.closed) {
         state.listener = null;
         state.fail(Status.e);
      } else {
         state.listener = new io.grpc.internal.c(state);
         state.started = true;
         state.setReady(true);
      }
   }
}
