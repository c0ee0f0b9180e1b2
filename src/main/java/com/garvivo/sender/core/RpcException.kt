/*
 * An IOException that carries optional error detail text.
 */
package com.garvivo.sender.core

import java.io.IOException

class RpcException(message: String, val data: String?) : IOException(message)
