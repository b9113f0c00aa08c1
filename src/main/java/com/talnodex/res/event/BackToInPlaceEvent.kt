/*
 * Class with no constructor parameters, properties or methods of its own.
 */
package com.talnodex.res.event

class BackToInPlaceEvent
