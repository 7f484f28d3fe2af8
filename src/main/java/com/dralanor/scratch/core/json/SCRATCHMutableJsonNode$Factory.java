package com.dralanor.scratch.core.json;
