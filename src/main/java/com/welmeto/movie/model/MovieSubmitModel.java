package com.welmeto.movie.model;

public class MovieSubmitModel {
}
