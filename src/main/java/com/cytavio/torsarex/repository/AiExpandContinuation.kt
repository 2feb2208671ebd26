package com.cytavio.torsarex.repository
